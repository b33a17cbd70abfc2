/*
 * Lists a patient's follow-up visits in pages and opens VisitDetailFragment for a tapped visit.
 * Pull-to-refresh and load-more both call requestVisits after setting isRefresh, which the
 * presenter receives and which decides how a failure is shown. Results arrive as a VisitListEvent
 * from this fragment's presenter and go to showVisits, which switches the page state and the
 * load-more footer.
 */
package com.valdeza.counselor.ui.followup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.VisitListEvent;
import com.valdeza.counselor.model.entity.followup.BaseVisit;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.VisitAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.VisitPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VisitListFragment extends BaseFragment<VisitPresenter> {

    CommonSwipeRefreshLayout refreshLayout;
    VisitAdapter visitAdapter;
    /**
     * True for the first load and for pull-to-refresh, false for a load-more request; it chooses
     * between a footer failure and a toast on error.
     */
    boolean isRefresh = true;
    /**
     * Patient id from the arguments, sent with every list request and forwarded to the detail
     * page.
     */
    long userId;

    public void showVisits(List<BaseVisit> visitList, boolean isEnd) {
        // An empty result shows the empty page and leaves the adapter untouched; otherwise the
        // adapter gets the returned list.
        if (visitList.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            visitAdapter.setVisits(visitList);
        }
        // isEnd marks the footer as having no more pages; otherwise load-more stays available for
        // the next page.
        if (isEnd) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void showErrorPage(String msg) {
        // Load-more failures are shown on the footer, refresh failures as a toast with the
        // message.
        if (!isRefresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    @Nullable
    @Override
    public String getTitle() {
        return getString(R.string.follow_up_record);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("userId");
        }
    }

    @Subscribe
    public void onEvent(VisitListEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // The refresh spinner is stopped before handling either success or failure.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000: {
                showVisits(event.dataList, event.end);
                break;
            }
            case 1001:
                showEvent(event, true);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void loadData() {
        // The loading page stays until showVisits switches to content or empty; isRefresh starts
        // as true, so the first request is a refresh.
        pageStateLayout.showLoading();
        requestVisits();
    }

    @Override
    public void initData() {
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                requestVisits();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                requestVisits();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(layoutManager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider,
                R.dimen.divider_16));
        visitAdapter = new VisitAdapter();
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(visitAdapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        visitAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // The tapped visit and the patient id are passed as the "baseVisit" and "userId"
                // arguments that VisitDetailFragment reads in onCreate.
                BaseVisit visit = visitAdapter.getItem(position);
                Bundle args = new Bundle();
                args.putParcelable("baseVisit", visit);
                args.putLong("userId", userId);
                Navigator.openCommonPageWithBundle(getContext(), VisitDetailFragment.class.getName(), args);
            }
        });
        super.initData();
    }

    public void requestVisits() {
        // The presenter gets the mode flag with the patient id; its result comes back through
        // onEvent.
        presenter.loadVisitList(isRefresh, userId);
    }

    @Override
    public VisitPresenter createPresenter() {
        return new VisitPresenter();
    }
}
