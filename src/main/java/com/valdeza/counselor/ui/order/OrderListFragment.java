/*
 * Shows the orders of one category in a paged list with pull-to-refresh and load-more, and turns
 * taps on each row into payment, chat, evaluation, confirm, cancel or stop actions. Loads go
 * through OrderPresenter, and the results come back on the event bus as OrderListEvent, filtered
 * to this fragment's presenter. Step results (OrderStepOpEvent), status changes (OrderListEvent
 * types 1 and 2) and new evaluations (EvaEvent type 2) update the adapter's order list in place
 * through the presenter, then redraw it. isRefresh records whether the latest request was a
 * refresh or a load-more, so failures are shown the right way.
 */
package com.valdeza.counselor.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.EvaEvent;
import com.valdeza.counselor.event.OrderListEvent;
import com.valdeza.counselor.event.OrderStepOpEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.order.GoodsSnapInfo;
import com.valdeza.counselor.model.entity.order.OrderDetail;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.PayRequest;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.OrderListAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.dialog.EvaluateDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseFragment<OrderPresenter> {

	/**
	 * Set before every loadOrders call; showErrorPage uses it to pick a footer failure or a toast.
	 */
	boolean isRefresh = true;

	OrderListAdapter adapter;
	/**
	 * The category passed in the arguments; categoryId is copied from its id when the fragment is
	 * created.
	 */
	Category category;
	long categoryId;

	CommonSwipeRefreshLayout swipeRefreshLayout;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			category = bundle.getParcelable("category");
			categoryId = category.id;
		}
	}

	@Override
	public int getLayoutId2() {

		return R.layout.layout_common_swipe_refresh;
	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * Any step event closes the progress dialog, even types that change nothing here.
	 */
	@Subscribe
	public void onEvent(OrderStepOpEvent event) {
		dismissProgress();
		int eventType = event.eventType;

		// For types 3, 4 and 5 the presenter changes the matching order in the adapter's own list,
		// and the redraw then shows it; the event's request id selects the order.
		if (eventType == 3 || eventType == 4 || eventType == 5) {
			if (adapter != null) {
				presenter.updateOrderStatus(adapter.orders, Long.valueOf(event.reqId), event.eventType);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void loadData() {
		isRefresh = true;
		pageStateLayout.showLoading();
		loadOrders();
	}

	@Override
	public void initData() {
		swipeRefreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		swipeRefreshLayout.setLayoutManager(layoutManager);
		// Adds a transparent 10-dimension gap between rows, and the padding set below uses the
		// same size so the first and last rows are spaced alike.
		swipeRefreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
		adapter = new OrderListAdapter();
		LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, swipeRefreshLayout);
		swipeRefreshLayout.setAdapter(loadMoreAdapter);
		swipeRefreshLayout.setClipToPadding(getResources().getDimensionPixelSize(R.dimen.divider_10));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				loadOrders();
			}
		});

		swipeRefreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isRefresh = false;
				loadOrders();
			}
		});

		// Each tap is routed by the id of the tapped view, then by the button's shown text
		// compared with localized strings, so the labels the adapter sets decide the action; taps
		// outside both buttons open the order detail.
		adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View convertView, int position) {
				OrderDetail orderDetail = adapter.getItem(position);
				GoodsSnapInfo snapInfo = orderDetail.goodsSnapObj;

				UserInfo userInfo = snapInfo.acceptUserObj;
				int id = convertView.getId();
				if (id == R.id.tv_go) {
					String action = ((TextView) convertView).getText().toString();
					if (action.equals(getString(R.string.to_pay))) {
						// Pays with the acceptor from the goods snapshot, and toPay falls back to
						// the snapshot again when that is null.
						toPay(snapInfo, userInfo, orderDetail.servId, orderDetail.payDeadline, orderDetail.orgId);
					} else if (action.equals(getString(R.string.contact_doc))) {
						// Contacting the doctor uses the order's own acceptor, not the snapshot's;
						// nothing happens when it is missing.
						userInfo = orderDetail.acceptUserObj;
						if (userInfo != null) {
							ChatActivity.startChat(OrderListFragment.this.getContext(), String.valueOf(userInfo.userId), TIMConversationType.C2C, 1003105L);
						}
					} else if (action.equals(getString(R.string.contact_patient))) {
						userInfo = orderDetail.clientUserObj;
						if (userInfo != null) {
							Navigator.openChatTab(OrderListFragment.this.getContext(), userInfo.userId);
						}
					} else if (action.equals(getString(R.string.comment_doc))) {
						Bundle bundle = new Bundle();
						bundle.putParcelable("orderDetail", orderDetail);
						Navigator.openCommonPageWithBundle(OrderListFragment.this.getContext(), EvaFragment.class.getName(), bundle);
					} else if (action.equals(getString(R.string.see_comment))) {
						new EvaluateDialog(OrderListFragment.this.getContext(), orderDetail.evaId, orderDetail.servId).showAtBottom();
					} else if (action.equals(getString(R.string.confirm_order))) {
						// The progress shown here is closed when the OrderStepOpEvent arrives.
						showLoading();
						presenter.stepOrder(orderDetail.servId, 1L, 2);
					}
				} else if (id == R.id.tv_cancel) {
					String action = ((TextView) convertView).getText().toString();
					if (action.equals(getString(R.string.cancel_order))) {
						// Cancel and stop both ask for confirmation first and send the step only
						// on confirm; other texts on this button do nothing.
						showConfirmDialog(orderDetail.servId, getString(R.string.confirm_cancel_order), 1L, 3);
					} else if (action.equals(getString(R.string.stop_service))) {
						showConfirmDialog(orderDetail.servId, getString(R.string.confirm_finish_order), 2L, 0);
					}
				} else {
					openDetail(orderDetail);
				}
			}
		});
		super.initData();
	}

	/**
	 * Without a category argument no request is sent, so the page stays in its loading state.
	 */
	private void loadOrders() {
		if (category == null) {
			return;
		}
		presenter.loadOrders(isRefresh, category.getCateType(), categoryId);
	}


	@Override
	public OrderPresenter createPresenter() {
		return new OrderPresenter();
	}


	/**
	 * Shows the dialog first, then sets its message and buttons. Confirm closes it and sends the
	 * step with the given service id, category id and type, whose result comes back as an
	 * OrderStepOpEvent; the other button only closes it.
	 */
	private void showConfirmDialog(final long servId, String title, final long cateId, final int type) {
		CustomDialog dialog = new CustomDialog(getContext());
		dialog.show();
		dialog.setMessage(title, null);
		dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				presenter.stepOrder(servId, cateId, type);
			}
		});

		dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}


	/**
	 * Types 1 and 2 are handled before the presenter check, so every open order list updates that
	 * order, not just the one that made the request.
	 */
	@Subscribe
	public void onEvent(OrderListEvent orderListEvent) {
		int eventType = orderListEvent.eventType;
		if (eventType == 1 || eventType == 2) {
			updateOrderState(orderListEvent.servId, orderListEvent.eventType);
			return;
		}

		// Load results apply only to the fragment whose presenter asked for them.
		if (orderListEvent.presenter != presenter) {
			return;
		}

		swipeRefreshLayout.setRefreshing(false);
		switch (orderListEvent.eventType) {
			case 1000: {
				List<OrderDetail> orders = orderListEvent.orderList;
				boolean end = orderListEvent.end;
				updateOrders(orders, end);
				break;
			}
			case 1001:
				showEvent(orderListEvent, true);
				break;
		}
	}

	/**
	 * A failed load-more marks the footer as failed and keeps the loaded rows; a failed first load
	 * or refresh shows a toast.
	 */
	@Override
	public void showErrorPage(String errMsg) {
		if (!isRefresh) {
			swipeRefreshLayout.loadMoreFail();
		} else {
			ToastUtil.show(getContext(), errMsg);
		}
	}

	/**
	 * The detail page gets only the service id and loads the rest itself.
	 */
	private void openDetail(OrderDetail orderDetail) {
		Bundle bundle = new Bundle();
		bundle.putLong("servId", orderDetail.servId);
		Navigator.openCommonPageWithBundle(getContext(), OrderDetailFragment.class.getName(), bundle);
	}

	/**
	 * Only type 2 marks an order as evaluated; other evaluation events are ignored here.
	 */
	@Subscribe
	public void onEvent(EvaEvent evaEvent) {
		if (evaEvent.eventType == 2) {
			updateEvaluation(evaEvent.servId, evaEvent.evaId);
		}
	}

	/**
	 * An empty result shows the empty page and leaves the adapter as it is; otherwise the list is
	 * handed to the adapter. After both, the load-more footer is ended when end is true, or reset
	 * for further loads.
	 */
	private void updateOrders(List<OrderDetail> orders, boolean end) {
		if (orders.size() == 0) {
			pageStateLayout.showEmpty();
		} else {
			pageStateLayout.showContent();
			adapter.setOrders(orders);
		}
		if (end) {
			swipeRefreshLayout.loadMoreEnd();
		} else {
			swipeRefreshLayout.loadMoreComplete();
		}
	}

	/**
	 * Before initData has built the adapter there is no list to change, so the event is dropped.
	 */
	private void updateEvaluation(long servId, long evaId) {
		if (adapter != null) {
			presenter.markOrderEvaluated(adapter.orders, servId, evaId);
			adapter.notifyDataSetChanged();
		}
	}

	private void updateOrderState(long servId, int eventType) {
		if (adapter != null) {
			presenter.updateOrderStatus(adapter.orders, servId, eventType);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the payment request and opens the payment page with it. The doctor id comes from
	 * userInfo, else from the snapshot's acceptor, else is 0, in which case no doctor name is
	 * passed.
	 */
	public void toPay(GoodsSnapInfo info, UserInfo userInfo, long busiId, String payDeadline, long orgId) {
		PayRequest payRequest = new PayRequest();
		long docId;
		if (userInfo != null) {
			docId = userInfo.userId;
		} else {
			userInfo = info.acceptUserObj;
			docId = userInfo != null ? userInfo.userId : 0;
		}
		payRequest.drId = docId;
		payRequest.orgId = orgId;
		payRequest.busiId = busiId;
		payRequest.busiType = info.goodsType;
		payRequest.desp = info.goodsTypeName;
		payRequest.money = info.price;
		Bundle bundle = new Bundle();
		bundle.putString("docName", userInfo != null ? userInfo.userName : null);
		// For example, goods type name A, price 100 and snapshot name B give A, two spaces, the
		// price formatted by the price-symbol string, then /B.
		bundle.putString("orderName", info.goodsTypeName + "  " + getString(R.string.price_symbol, info.price) + "/" + info.snapName);
		bundle.putString("payDeadline", payDeadline);
		bundle.putParcelable("request", payRequest);
		bundle.putInt("type", 2);
		Navigator.openCommonPageWithBundle(getContext(), BlankOrderFragment.class.getName(), bundle);
	}
}
