/*
 * Lists the logged-in user's plans with pull-to-refresh and paging, and links to two other plan
 * screens. loadData and a swipe set refreshing to true and load-more sets it to false before the
 * presenter is called; the flag goes to the presenter and is read back by showErrorPage. Results
 * arrive as PlanListEvent, filtered by presenter, and update the total, the adapter and the
 * load-more footer. A tapped plan opens its detail with the optional chat account passed along,
 * and a successful share event closes this screen.
 */
package com.valdeza.counselor.ui.plan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImShareEvent;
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

public class PlanListFragment extends BaseFragment<PlanPresenter> implements View.OnClickListener {
    PlanAdapter adapter;
    CommonSwipeRefreshLayout refreshLayout;
    TextView numberText;
    /**
     * Passed on to the detail screen so that it can send the chosen plan to this account.
     */
    private String account;
    /**
     * True for a first load or a pull-to-refresh and false for load-more; it also tells
     * showErrorPage which of the two failed.
     */
    private boolean refreshing;

    private void loadPlans() {
        presenter.loadUserPlanList(refreshing, ISATApplication.getLoginUserId(), -1L, false);
    }

    @Override
    public String getTitle() {
        return getString(R.string.health_plan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_plan_ing:
                Navigator.openCommonPage(getContext(), PlanUserListFragment.class.getName());
                break;
            case R.id.rl_plan_lib:
                Navigator.openCommonPage(getContext(), PlanListFragment2.class.getName());
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            account = bundle.getString("account");
        }
    }

    @Subscribe
    public void onEvent(PlanListEvent event) {
        if (event.presenter != this.presenter) {
            return;
        }
        // The refresh spinner stops for both success and failure.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // The heading uses the total from the event, not the size of the returned list.
                numberText.setText(getString(R.string.mine_plan_lib, event.total));
                showPlans(event.dataList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Override
    public void loadData() {
        refreshing = true;
        pageStateLayout.showLoading();
        loadPlans();
    }

    @Override
    public void initData() {

        numberText = (TextView) rootView.findViewById(R.id.tv_number);
        // The empty page's button leads to the plan library, the same target as the library row.
        pageStateLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openCommonPage(getContext(), PlanListFragment2.class.getName());
            }
        });

        rootView.findViewById(R.id.rl_plan_ing).setOnClickListener(this);
        rootView.findViewById(R.id.rl_plan_lib).setOnClickListener(this);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_10);
        refreshLayout.addItemDecoration(itemDecoration);
        adapter = new PlanAdapter();
        // Wraps the plan adapter so the list can show a load-more footer; the wrapper, not the
        // plan adapter, is what gets set on the list.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadPlans();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                loadPlans();
            }
        });

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                PlanInfo plan = adapter.getItem(position);
                // Plans with planStatus 2 and status 1 do not open; a tap on any other plan opens
                // its detail.
                if (plan.planStatus == 2 && plan.status == 1) {
                    return;
                }
                Navigator.openPlanDetailByAccount(getContext(), plan.planId, account);
            }
        });

        refreshLayout.setAdapter(loadMoreAdapter);
        super.initData();
    }

    /**
     * A failed load-more marks the footer as failed and keeps the current list; a failed refresh
     * or first load shows the message as a toast instead.
     */
    @Override
    public void showErrorPage(String msg) {
        if (!refreshing) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter();
    }

    /**
     * An empty result shows the empty page with an add-plan button and leaves the adapter
     * untouched; otherwise the adapter is given the list. end then decides whether the footer
     * stops paging or gets ready for the next page, so an empty last page shows the empty state
     * and ends paging.
     */
    public void showPlans(List<PlanInfo> plans, boolean end) {
        if (plans.size() == 0) {
            pageStateLayout.showEmpty(R.string.no_data, R.drawable.ic_no_data, true, R.string.go_add_plan);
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

    @Subscribe
    public void onEvent(ImShareEvent event) {
        // Unlike the other handler, this one makes no presenter check, so a successful share event
        // from any presenter closes this screen.
        if (event.eventType == 1000) {
            finishActivity();
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_mine_plan;
    }
}
