/*
 * Lists organisations near the device's last known location, page by page, with pull-to-refresh
 * and load-more. Both gestures go through requestOrgs, and the isRefresh flag tells the presenter
 * and the error handler which kind of request is running. Results come back as OrgListEvent on
 * EventBus, and only events from this fragment's own presenter are handled. Tapping an
 * organisation opens its team list in signing mode.
 */
package com.valdeza.counselor.ui.doctorlist;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.OrgListEvent;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.OrgAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.sign.TeamListFragment;
import com.valdeza.counselor.ui.presenter.OrgListPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OrgListFragment extends BaseFragment<OrgListPresenter> {

    CommonSwipeRefreshLayout refreshLayout;

    /**
     * True for a first load or pull-to-refresh and false for load-more. It is set before each
     * request and read again when that request fails.
     */
    boolean isRefresh =true;

    OrgAdapter adapter;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }

    @Override
    public String getTitle() {
        return  getString(R.string.org);
    }

    @Subscribe
    public void onEvent(OrgListEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // Event type 1000 carries one page of organisations and an end flag; type 1001 carries a
        // failure to show.
        switch (event.eventType) {
            case 1000:
                onOrgsLoaded(event.orgList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Override
    public void loadData() {
        isRefresh = true;
        pageStateLayout.showLoading();
        requestOrgs();
    }

    /**
     * An empty page shows the empty state and leaves the adapter as it was, even during load-more.
     * The end flag stops further load-more, and false re-arms it for the next page.
     */
    public void onOrgsLoaded(final List<OrgInfo> dataList, boolean end) {
        if (dataList.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setOrgs(dataList);
        }
        if (end) {
            this.refreshLayout.loadMoreEnd();
        } else {
            this.refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void initData() {
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        adapter = new OrgAdapter(false);
        // The load-more wrapper, not OrgAdapter itself, is set on the refresh layout, so it
        // supplies the load-more footer around the organisation rows.
        LoadMoreAdapter loadAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                requestOrgs();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                requestOrgs();
            }
        });
        refreshLayout.setAdapter(loadAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                OrgInfo orgInfo = adapter.getItem(position);
                Bundle bundle = new Bundle();
                // "sign" set to true, together with the tapped organisation, opens the team list
                // in signing mode for that organisation.
                bundle.putBoolean("sign",true);
                bundle.putParcelable("orgInfo", orgInfo);
                Navigator.openCommonPageWithBundle(getContext(), TeamListFragment.class.getName(), bundle);
            }
        });
        super.initData();
    }

    /**
     * Without a location fix, latitude and longitude of 0 are sent, so the presenter's request
     * never waits for a location.
     */
    public void requestOrgs() {
        AMapLocation location = ISATApplication.getInstance().getLocation();
        double lat = 0;
        double lng = 0;
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        presenter.loadSignOrgs(isRefresh, lat , lng);
    }

    @Override
    public OrgListPresenter createPresenter() {
        return new OrgListPresenter();
    }

    /**
     * A failed load-more marks the footer as failed so it can be retried; a failed refresh or
     * first load only shows a toast.
     */
    @Override
    public void showErrorPage(String msg) {
        if (!isRefresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }
}
