/*
 * Lists service orders in a paged list that supports pull-to-refresh, with a search box. The first
 * load, refresh and load-more all go through requestData, and isRefresh marks the kind of request.
 * ServiceOrderListEvent results from this presenter fill the adapter or report the error. Each
 * text change asks the presenter either for its held orders or for the matching subset, and passes
 * the keyword to the adapter. Tapping an order opens ServicePlanFragment2 with that order, and a
 * successful ServicePlanDelEvent reloads from the first page.
 */
package com.valdeza.counselor.ui.service;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ServiceOrderListEvent;
import com.valdeza.counselor.event.ServicePlanDelEvent;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ServiceOrderAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ServiceOrderPresenter2;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ServiceOrderListFragment extends BaseFragment<ServiceOrderPresenter2> implements TextWatcher {
	CommonSwipeRefreshLayout refreshLayout;
	EditText searchEdit;
	/**
	 * True for first-page loads and pull-to-refresh, false for load-more. showErrorPage reads it
	 * to choose between a footer failure and a toast.
	 */
	boolean isRefresh = true;
	ServiceOrderAdapter2 adapter;


	@Override
	public int getLayoutId2() {
		return R.layout.fragment_common_list;
	}

	@Override
	public String getTitle() {
		return getString(R.string.service_pack_patient);
	}


	private void requestData() {
		// Every request sends the same second argument; only isRefresh varies.
		presenter.loadOrderList(isRefresh, 7L);
	}

	@Subscribe
	public void onEvent(ServiceOrderListEvent event) {
		if (event.presenter != presenter) {
			return;
		}
		refreshLayout.setRefreshing(false);
		switch (event.eventType) {
			case 1000:
				showList(event.dataList, event.end);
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
		requestData();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field instead of s. Both hold the same text because this watcher is registered
		// only on searchEdit.
		String keyWord = searchEdit.getText().toString();
		// An empty keyword restores the presenter's full order list, and any other keyword shows
		// the presenter's search result. The keyword reaches the adapter in both cases.
		if (TextUtils.isEmpty(keyWord)) {
			List<ServiceOrder> orders = presenter.getOrders();
			adapter.setOrders(orders, keyWord);
		} else {
			List<ServiceOrder> orders = presenter.searchOrders(keyWord);
			adapter.setOrders(orders, keyWord);
		}

	}

	@Override
	public void showErrorPage(String errorMsg) {
		if (!isRefresh) {
			refreshLayout.loadMoreFail();
		} else {
			ToastUtil.show(getContext(), errorMsg);
		}
	}

	@Override
	public void initData() {
		searchEdit = rootView.findViewById(R.id.et_search);
		// The common-list layout's search box is made visible for this screen.
		searchEdit.setVisibility(View.VISIBLE);
		searchEdit.addTextChangedListener(this);
		refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
		refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider, 0));
		adapter = new ServiceOrderAdapter2();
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
		adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
				// The order is taken from the adapter's current list at the tapped position and
				// passed as a parcelable.
				ServiceOrder order = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("order", order);
				Navigator.openCommonPageWithBundle(getContext(), ServicePlanFragment2.class.getName(), bundle);
			}
		});
		refreshLayout.setAdapter(loadMoreAdapter);
		super.initData();
	}

	public void showList(List<ServiceOrder> orders, boolean end) {
		if (orders.size() == 0) {
			pageStateLayout.showEmpty();
		} else {
			pageStateLayout.showContent();
			// A null keyword is passed even if the search box still holds text, so a reload shows
			// the page from the event without any filter.
			adapter.setOrders(orders, null);
		}
		if (end) {
			refreshLayout.loadMoreEnd();
		} else {
			refreshLayout.loadMoreComplete();
		}

	}

	@Override
	public ServiceOrderPresenter2 createPresenter() {
		return new ServiceOrderPresenter2();
	}

	@Subscribe
	public void onEvent(ServicePlanDelEvent event) {
		// Any successful plan deletion reloads from the first page with the loading state. No
		// presenter check is made here.
		if (event.eventType == 1000) {
			loadData();
		}
	}

}
