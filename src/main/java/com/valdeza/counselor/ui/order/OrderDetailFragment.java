/*
 * Lists the orders of the service passed as "servId" in a swipe layout. loadData makes one
 * request, and only an OrderListEvent from this fragment's own presenter fills the adapter or
 * shows the error.
 */
package com.valdeza.counselor.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.OrderListEvent;
import com.valdeza.counselor.ui.adapter.OrderListAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * The orders of one service ("servId"), as the order list shows them.
 */
public class OrderDetailFragment extends BaseFragment<OrderPresenter> {

    /**
     * Stays 0 when the fragment has no arguments.
     */
    long servId;
    OrderListAdapter adapter;
    CommonSwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            servId = bundle.getLong("servId");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.layout_common_swipe_refresh;
    }

    @Override
    public String getTitle() {
        return getString(R.string.label_tv_go_detail);
    }

    @Override
    public void initData() {
        swipeRefreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderListAdapter();
        // The order adapter is wrapped in LoadMoreAdapter, which also takes the layout it reports
        // to.
        swipeRefreshLayout.setAdapter(new LoadMoreAdapter(adapter, swipeRefreshLayout));
        // the presenter appends every reply to its list, so the page loads once and does not refresh
        swipeRefreshLayout.setEnabled(false);
        super.initData();
    }

    @Override
    public void loadData() {
        presenter.loadOrdersByServ(servId);
    }

    @Subscribe
    public void onEvent(OrderListEvent event) {
        // Events go to every EventBus subscriber, so replies meant for other screens'
        // OrderPresenter instances are dropped here.
        if (event.presenter != presenter) return;
        // The spinner is stopped for both success and error.
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                adapter.setOrders(event.orderList);
                // One reply is taken as the whole list, so loading more is marked as ended right
                // after it is shown.
                swipeRefreshLayout.loadMoreEnd();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter();
    }
}
