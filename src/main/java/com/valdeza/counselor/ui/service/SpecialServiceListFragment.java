/*
 * Lists special service packages, either org-wide or for one drId depending on the arguments, with
 * pull-to-refresh and load-more. Both gestures share requestServices and differ only in the
 * refreshing flag. The presenter's reply comes back as a SpecialServiceListEvent, filtered by
 * presenter identity, and it either fills the adapter or reports an error. The refreshing flag
 * also decides whether an error becomes a load-more failure in the list or a toast. Tapping an
 * item opens its detail page with the parcelled service and the account.
 */
package com.valdeza.counselor.ui.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SpecialServiceListEvent;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SpecialServiceAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SpecialServicePresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SpecialServiceListFragment extends BaseFragment<SpecialServicePresenter> {
    long orgId;
    long drId;
    LinearLayout topLayout;
    SpecialServiceAdapter adapter;
    /**
     * True for the first load and for pull-to-refresh, false for load-more. It is sent to the
     * presenter and read by showErrorPage. Its initial value of true makes the first load count as
     * a refresh.
     */
    boolean refreshing = true;
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Account string from the arguments; it is not used here except to be forwarded unchanged to
     * the detail page.
     */
    String account;

    /**
     * Sends orgId, drId and the current refreshing flag; the last argument is null in every call
     * made from this class.
     */
    private void requestServices() {
        presenter.loadServices(orgId, drId, refreshing, null);
    }

    @Override
    public void showErrorPage(String msg) {
        // 上拉加载时由列表显示加载失败，否则提示错误
        if (!refreshing) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    @Override
    public String getTitle() {
        // drId wins: a non-zero drId gives the personalized title even when orgId is also set;
        // drId 0 with orgId 0 gives the packet title; a non-zero orgId alone returns null.
        if (drId != 0) {
            return getString(R.string.personalized_service_package);
        } else if (orgId == 0) {
            return getString(R.string.packet);
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys read as 0 or null, and drId 0 selects the org-wide layout throughout
            // initData.
            orgId = bundle.getLong("orgId");
            drId = bundle.getLong("drId");
            account = bundle.getString("account");
        }
    }

    @Subscribe
    public void onEvent(SpecialServiceListEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // The swipe spinner is stopped for both outcomes, before dispatching on the event type.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showServices(event.dataList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Override
    public void loadData() {
        // loadData shows the full-page loading state; the refresh and load-more listeners call
        // requestServices directly without it.
        pageStateLayout.showLoading();
        requestServices();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void initData() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        // The top bar is shown only when drId is non-zero.
        topLayout.setVisibility(drId != 0 ? View.VISIBLE : View.GONE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(layoutManager2);
        // drId == 0 sets the adapter's mode and picks a transparent decoration with divider_10 and
        // 0; otherwise the decoration uses R.color.line with divider and divider_16.
        adapter = new SpecialServiceAdapter(drId == 0);
        if (drId == 0) {
            refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
        } else {
            refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        }
        // The LoadMoreAdapter wrapper is what the list displays, but item clicks are registered on
        // the inner SpecialServiceAdapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each listener sets the mode flag before requesting, so both the presenter and
                // showErrorPage see the matching mode.
                refreshing = true;
                requestServices();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                requestServices();
            }
        });
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, final int pos) {
                SpecialService service = adapter.getItem(pos);
                Bundle bundle = new Bundle();
                // The whole SpecialService is passed as a Parcelable, together with the account.
                bundle.putParcelable("service", service);
                bundle.putString("account", account);
                Navigator.openCommonPageWithBundle(getContext(), ServiceDetailFragment2.class.getName(), bundle);
            }
        });
        super.initData();
    }

    /**
     * An empty list switches the page to its empty state without touching the adapter; a non-empty
     * list is handed to setServices. end true tells the list that no more pages exist, and
     * otherwise the load-more footer is reset for the next request.
     */
    public void showServices(List<SpecialService> dataList, boolean end) {
        if (dataList.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setServices(dataList);
        }
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public SpecialServicePresenter createPresenter() {
        return new SpecialServicePresenter();
    }
}
