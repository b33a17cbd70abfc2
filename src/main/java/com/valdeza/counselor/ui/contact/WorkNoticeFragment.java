/*
 * Lists pending work items for the logged-in user and lets each one be accepted, refused or
 * opened. Loading calls ImContactPresenter.loadDoctorOrders with the user id read in onCreate. The
 * WorkEvent or Work1Event reply fills WaitWorkAdapter, which sits inside a LoadMoreAdapter set on
 * the CommonSwipeRefreshLayout. Button taps on a row are routed by the row's order type to
 * operateOrderStep, auditServiceOrder or operateAppoint, and each operation's reply event reloads
 * the list. Tapping the row body asks for consult orders, and the matching list handler opens a
 * detail page for the first result. Most handlers act only on events whose presenter is this
 * fragment's own.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.AppointListEvent;
import com.valdeza.counselor.event.AppointOpEvent;
import com.valdeza.counselor.event.OrderList1Event;
import com.valdeza.counselor.event.OrderListConsultEvent;
import com.valdeza.counselor.event.OrderStepOpEvent;
import com.valdeza.counselor.event.ServiceOrderListEvent;
import com.valdeza.counselor.event.ServiceOrderOpEvent;
import com.valdeza.counselor.event.Work1Event;
import com.valdeza.counselor.event.WorkEvent;
import com.valdeza.counselor.model.entity.appointment.AppointOrderItem;
import com.valdeza.counselor.model.entity.order.Order1Detail;
import com.valdeza.counselor.model.entity.order.OrderConsultDetail;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.model.entity.user.WaitWorkInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.message.WaitWorkAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment.appoint.AppointDetailFragment;
import com.valdeza.counselor.ui.order.detail.ConsultDetailFragment;
import com.valdeza.counselor.ui.service.ServiceOrderDetailFragment;
import com.valdeza.counselor.ui.presenter.ImContactPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WorkNoticeFragment extends BaseFragment<ImContactPresenter> {
    CommonSwipeRefreshLayout swipeRefreshLayout;
    WaitWorkAdapter adapter;
    LoadMoreAdapter loadMoreWrapper;
    /**
     * Read once in onCreate with Long.valueOf, which throws NumberFormatException if the login
     * user id string is not a number.
     */
    long userId;
    /**
     * Passed as the first argument to loadConsultOrders. loadOrders sets it to true on every call.
     */
    boolean isRefresh = true;

    /**
     * Every reload path ends here: it shows the loading page and asks the presenter for the orders
     * of doctorId.
     */
    private void loadOrders(long doctorId) {
        isRefresh = true;
        pageStateLayout.showLoading();
        presenter.loadDoctorOrders(doctorId);
    }

    /**
     * The negative button only closes the dialog. The positive button closes it and calls
     * auditServiceOrder with -1L. The row's right button calls the same method with 1L and no
     * dialog.
     */
    public void cancelServiceOrder(final long orderId) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.cancel_service_order_tip), null);
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.auditServiceOrder(orderId, -1L);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = Long.valueOf(ISATApplication.getLoginUserId());
    }

    /**
     * Code 1002 reloads whatever presenter posted the event, which is why it is checked before the
     * presenter filter. For this presenter's events the spinner always stops. Code 1000 passes the
     * items to setSignList, or shows the empty page if there are none, and 1001 shows the error.
     */
    @Subscribe
    public void onEvent(WorkEvent event) {
        if (event.eventType == 1002) {
            loadOrders(userId);
        }
        if (event.presenter != presenter) return;
        // The list comes whole (the request has no page), so no further page is asked for.
        swipeRefreshLayout.loadMoreEnd();
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                if (event.orderItmes.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    pageStateLayout.showContent();
                    adapter.setSignList(event.orderItmes);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        isRefresh = true;
        pageStateLayout.showLoading();
        loadOrders(userId);
    }

    @Override
    public void initData() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // The CommonSwipeRefreshLayout holds the list itself, so the layout manager, decoration
        // and padding are set on it directly. Rows are separated by a transparent divider of
        // divider_10 height, and setClipToPadding receives 10dp converted to pixels.
        swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
        swipeRefreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10.0F));
        adapter = new WaitWorkAdapter();
        // The wrapper, not WaitWorkAdapter, is set on the list, but clicks are registered on the
        // inner adapter, so pos indexes the inner adapter's items.
        loadMoreWrapper = new LoadMoreAdapter(adapter, swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadOrders(userId);
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadOrders sets isRefresh back to true straight away, so a load-more request is
                // the same whole-list request as a refresh.
                isRefresh = false;
                loadOrders(userId);
            }
        });
        swipeRefreshLayout.setAdapter(loadMoreWrapper);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int pos) {
                // The clicked child's id picks the action and the row's order type picks the call.
                // Types other than 2000105, 2 and 3 get no request. For example, on a type 2 row
                // btn_left opens the dialog that calls auditServiceOrder(id, -1L), and btn_right
                // calls auditServiceOrder(id, 1L).
                WaitWorkInfo baseInfo = adapter.getItem(pos);
                if (view.getId() == R.id.btn_left) {
                    if (baseInfo.getOderType() == 2000105) {
                        // Type 2000105 goes through a confirm dialog that sends operator 1L and
                        // step 3. btn_right sends the same order to step 2 without a dialog.
                        showConfirmDialog(baseInfo.getOrderid(), getString(R.string.confirm_cancel_order), 1L, 3);
                    } else if (baseInfo.getOderType() == 2) {
                        cancelServiceOrder(baseInfo.getOrderid());
                    } else if (baseInfo.getOderType() == 3) {
                        showLoading();
                        presenter.operateAppoint(1, baseInfo.getOrderid());
                    }
                } else if (view.getId() == R.id.btn_right) {
                    // Progress is shown before the type check. The operation's reply handler
                    // dismisses it.
                    showLoading();
                    if (baseInfo.getOderType() == 2000105) {
                        presenter.operateOrderStep(baseInfo.getOrderid(), 1L, 2);
                    } else if (baseInfo.getOderType() == 2) {
                        presenter.auditServiceOrder(baseInfo.getOrderid(), 1L);
                    } else if (baseInfo.getOderType() == 3) {
                        presenter.operateAppoint(0, baseInfo.getOrderid());
                    }
                } else if (view.getId() == R.id.ll) {
                    // Uses the row's own order id. The detail page is opened from the
                    // OrderListConsultEvent handler.
                    presenter.loadConsultOrders(isRefresh, "1", Long.valueOf(ISATApplication.getLoginUserId()), baseInfo.getOrderid());
                }
            }
        });
        super.initData();
    }

    @Override
    public ImContactPresenter createPresenter() {
        return new ImContactPresenter();
    }

    /**
     * The button roles are the reverse of cancelServiceOrder. Here the negative button, labelled
     * confirm, runs operateOrderStep with the given operator and step, and the positive button,
     * labelled consider, only closes the dialog.
     */
    private void showConfirmDialog(final long orderId, final String msg, final long operatorId, final int step) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(msg, null);
        dialog.setNegativeButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.operateOrderStep(orderId, operatorId, step);
            }
        });
        dialog.setPositiveButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Handled like WorkEvent, including the 1002 reload ahead of the presenter filter. This
     * handler neither stops the refresh spinner nor ends load-more.
     */
    @Subscribe
    public void onEvent(Work1Event event) {
        if (event.eventType == 1002) {
            loadOrders(userId);
        }
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                if (event.orderItmes.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    pageStateLayout.showContent();
                    adapter.setSignList(event.orderItmes);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * Progress is dismissed before the presenter check, so a step reply from any presenter closes
     * it. Only 1000 is acted on, by reloading the list.
     */
    @Subscribe
    public void onEvent(OrderStepOpEvent event) {
        dismissProgress();
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                isRefresh = true;
                loadOrders(userId);
                break;
        }
    }

    /**
     * Same flow as the step reply, except that code 1001 also shows the error.
     */
    @Subscribe
    public void onEvent(ServiceOrderOpEvent event) {
        dismissProgress();
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                isRefresh = true;
                loadOrders(userId);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * Replies to operateAppoint from either row button. Code 1000 reloads the list and 1001 shows
     * the error.
     */
    @Subscribe
    public void onEvent(AppointOpEvent event) {
        dismissProgress();
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                isRefresh = true;
                loadOrders(userId);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * On 1000 the servId of the first order is used to ask for consult orders, which leads into
     * the OrderListConsultEvent handler. An empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    @Subscribe
    public void onEvent(OrderList1Event event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                List<Order1Detail> orderList = event.orderList;
                presenter.loadConsultOrders(isRefresh, "1", Long.valueOf(ISATApplication.getLoginUserId()), orderList.get(0).getServId());
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Subscribe
    public void onEvent(OrderListConsultEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                List<OrderConsultDetail> data = event.data;
                // Rows that are not consult orders find no consult under their order id.
                if (data.size() == 0) {
                    break;
                }
                // Only the first consult is passed, under key "orderdetail", along with statustype
                // "0".
                Bundle bundle = new Bundle();
                bundle.putParcelable("orderdetail", data.get(0));
                bundle.putString("statustype", "0");
                Navigator.openCommonPageWithBundle(getContext(), ConsultDetailFragment.class.getName(), bundle);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    /**
     * Opens AppointDetailFragment with the first appointment under key "item". It expects at least
     * one element, since get(0) throws on an empty list.
     */
    @Subscribe
    public void onEvent(AppointListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                List<AppointOrderItem> docOderList = event.docOderList;
                Bundle bundle = new Bundle();
                bundle.putParcelable("item", docOderList.get(0));
                Navigator.openCommonPageWithBundle(getContext(), AppointDetailFragment.class.getName(), bundle);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Subscribe
    public void onEvent(ServiceOrderListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                List<ServiceOrder> dataList = event.dataList;
                Bundle bundle = new Bundle();
                // Only the first order's orderId is passed, as a long under key "orderId", rather
                // than the order object itself.
                bundle.putLong("orderId", event.dataList.get(0).orderId);
                Navigator.openCommonPageWithBundle(getContext(), ServiceOrderDetailFragment.class.getName(), bundle);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_worknotifice;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
