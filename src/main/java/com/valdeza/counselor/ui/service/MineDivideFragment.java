/*
 * Shows a paged list of Divide records and a total money figure, with data supplied by
 * MineDividePresenter. The first load, pull-to-refresh and load-more all go through requestData,
 * and isRefresh records which kind of request is in flight. Results arrive later as DivideEvent
 * posts on the event bus. onEvent drops events from other presenters, stops the refresh spinner,
 * and then either renders the list and total or shows the error. showErrorPage reads the same flag
 * to choose between a load-more failure footer and a toast.
 */
package com.valdeza.counselor.ui.service;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DivideEvent;
import com.valdeza.counselor.model.entity.order.Divide;
import com.valdeza.counselor.ui.adapter.DivideAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.MineDividePresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MineDivideFragment extends BaseFragment<MineDividePresenter> {
	CommonSwipeRefreshLayout refreshLayout;
	TextView moneyView;
	DivideAdapter adapter;
	/**
	 * True for a first-page or pull-to-refresh request and false for load-more. It is set before
	 * each requestData call and read by showErrorPage to decide how a failure is shown.
	 */
	boolean isRefresh = true;

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_mine_divide;
	}

	@Override
	public String getTitle() {
		return getString(R.string.mine_divide);
	}


	public void requestData() {
		presenter.loadDivideList(isRefresh);
	}

	@Subscribe
	public void onEvent(DivideEvent event) {
		// Events raised by any other presenter are ignored, so another instance of this screen
		// cannot change this one's list or total.
		if (event.presenter != presenter) {
			return;
		}
		refreshLayout.setRefreshing(false);
		switch (event.eventType) {
			case 1000:
				showList(event.dataList, event.end);
				showMoney(event.totalMoney);
				break;
			case 1001:
				showEvent(event, true);
				break;
		}
	}


	private void showMoney(String money) {
		// A null or empty total shows as 0.00元. Otherwise the suffix is appended, so "12.5"
		// becomes "12.5元".
		if (TextUtils.isEmpty(money)) {
			money = "0.00元";
		} else {
			money = money + "元";
		}
		moneyView.setText(money);
	}

	@Override
	public void loadData() {
		isRefresh = true;
		pageStateLayout.showLoading();
		requestData();
	}

	@Override
	public void initData() {
		moneyView = rootView.findViewById(R.id.tv_money);
		pageStateLayout.setBackgroundResource(R.color.white);
		refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
		refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.white, getContext(), R.dimen.divider_10, 0));
		adapter = new DivideAdapter();
		LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				requestData();
			}
		});
		refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isRefresh = false;
				requestData();
			}
		});
		refreshLayout.setAdapter(loadMoreAdapter);
		super.initData();
	}


	public void showList(List<Divide> divides, boolean end) {
		// An empty page only switches the page to its empty state. The adapter keeps whatever rows
		// it already had.
		if (divides.size() == 0) {
			pageStateLayout.showEmpty();
		} else {
			pageStateLayout.showContent();
			adapter.setDivides(divides);
		}
		// end picks the footer's end state for the last page, and the completed state otherwise.
		if (end) {
			refreshLayout.loadMoreEnd();
		} else {
			refreshLayout.loadMoreComplete();
		}
	}

	@Override
	public void showErrorPage(String errorMsg) {
		// A failed load-more is reported in the list footer, so rows already loaded stay visible.
		// A failed refresh only shows a toast.
		if (!isRefresh) {
			refreshLayout.loadMoreFail();
		} else {
			ToastUtil.show(getContext(), errorMsg);
		}
	}


	@Override
	public MineDividePresenter createPresenter() {
		return new MineDividePresenter();
	}

}
