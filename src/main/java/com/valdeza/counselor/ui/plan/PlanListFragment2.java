/*
 * Shows a paged, pull-to-refresh list of plans, narrowed by a keyword when one is passed in the
 * arguments, under a top bar with search and back buttons. loadPlans sends one presenter query and
 * a PlanListEvent delivers the page. The refresh flag, set by the pull and load-more listeners,
 * decides how a failure appears.
 */
package com.valdeza.counselor.ui.plan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PlanListEvent;
import com.valdeza.counselor.model.entity.document.PlanInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PlanAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PlanPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PlanListFragment2 extends BaseFragment<PlanPresenter> implements View.OnClickListener {

    CommonSwipeRefreshLayout refreshLayout;
    PlanAdapter adapter;
    /**
     * The keyword comes from the "key" argument; when it is null or empty the top bar stays
     * visible.
     */
    private String keyword;
    /**
     * Stays -1 and is sent as the fifth argument of loadPlanList.
     */
    long status = -1;

    /**
     * True for a first-page reload and false for a load-more; showErrorPage reads it.
     */
    public boolean refresh;
    TextView searchView;
    ImageView backView;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_plan_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
          keyword = bundle.getString("key");
        }
    }

    @Subscribe
    public void onEvent(PlanListEvent event) {
        // Other screens share PlanPresenter and its event types, so only this fragment's presenter
        // is answered.
        if (event.presenter != presenter) {
            return;
        }
        // Stops the pull spinner before handling either outcome.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showPlans(event.dataList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Override
    public void initData() {
        // With a keyword, the top bar and its divider line are hidden; the search and back views
        // are still wired below.
        if(!TextUtils.isEmpty(keyword)){
            rootView.findViewById(R.id.ll_top).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_top).setVisibility(View.GONE);
        }
        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        backView = (ImageView) rootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(manager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_10));
        adapter = new PlanAdapter();
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                loadPlans();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refresh = false;
                loadPlans();
            }
        });
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                PlanInfo planInfo = adapter.getItem(position);
                // Plans with planStatus 2 and status 1 do nothing when tapped; others open by
                // planId alone.
                if (planInfo.planStatus == 2l && planInfo.status == 1l) {
                    return;
                }
                Navigator.openPlanDetail(getContext(), planInfo.planId);
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        // refreshLayout and adapter, which onEvent and showPlans use, are assigned only in this
        // method.
        super.initData();
    }

    @Override
    public void loadData() {
        // The first load counts as a refresh, so its failure shows a toast.
        refresh = true;
        pageStateLayout.showLoading();
        loadPlans();
    }

    public void showPlans(List<PlanInfo> plans, boolean end) {
        // An empty page switches to the empty state without touching the adapter; end chooses
        // loadMoreEnd over loadMoreComplete.
        if (plans.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setPlans(plans);
        }
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void showErrorPage(String message) {
        // Load-more failures go to the footer and refresh failures to a toast.
        if (!refresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), message);
        }
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter();
    }

    private void loadPlans() {
        // Category, org and plan type are all 0, so only the keyword and status shape the query;
        // refresh is passed along to the presenter.
        presenter.loadPlanList(refresh, 0, keyword, 0, status, 0);
    }

    @Override
    public void onClick(View view) {
        // Only the search and back views register this listener. Search opens the search screen
        // with null and 2, and back closes the hosting activity.
        switch (view.getId()) {
            case R.id.tv_search:
                Navigator.openNewsSearchAt(getContext(), null, 2);
                break;
            case R.id.iv_back:
                finishActivity();
                break;
        }
    }
}
