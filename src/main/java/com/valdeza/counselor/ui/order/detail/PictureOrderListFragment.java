/*
 * Lists one category of orders with pull-to-refresh and load-more, and lets the counselor act on
 * each row according to its button text. The category comes from the arguments, and loadOrders
 * asks the presenter for orders, passing isRefresh to tell a first-page reload from a next-page
 * load. Results come back as OrderList1Event, and showOrders drops orders with statusType 5, fills
 * the adapter and posts the remaining count as a TabFragEvent. Row buttons can reject an order
 * after a confirm dialog, accept it, open a private chat through openImHelper and a later
 * Group1Event, or start Chat1Activity directly. Any other tap on a row opens
 * PictureOrderDetailFragment, and OrderStepOpEvent types 1000, 3, 4 and 5 reload the list.
 */
package com.valdeza.counselor.ui.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.OrderList1Event;
import com.valdeza.counselor.event.OrderStepOpEvent;
import com.valdeza.counselor.event.TabFragEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.order.Order1Detail;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.OrderStatusAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderPresenter;
import com.valdeza.counselor.ui.widget.StateButton;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Each instance owns an OrderPresenter, and only events that carry this presenter update its list,
 * except for the reload type 1002.
 */
public class PictureOrderListFragment extends BaseFragment<OrderPresenter> {


    CommonSwipeRefreshLayout swipeRefreshLayout;
    OrderStatusAdapter adapter;
    LoadMoreAdapter wrapperAdapter;
    /**
     * category is required: initData and loadOrders dereference it, so the arguments must carry
     * "category".
     */
    Category category;
    LinearLayout linTop;
    long orderId;
    /**
     * This holds the row clicked most recently, and onEvent(Group1Event) reads it later for the
     * chat's username.
     */
    Order1Detail selectedOrder;
    /**
     * The private-message button sets this to 3, and only then does a Group1Event of type 1000
     * open a chat.
     */
    int chatAction;

    /**
     * true means reload from the first page and false means append the next page; showErrorPage
     * reads it to choose how to report a failure.
     */
    boolean isRefresh = true;
        boolean isPictureMode = true;


    private void loadOrders() {
        // The category type and the fixed order type 2000104L scope the request, and isRefresh
        // picks a reload or the next page.
        presenter.loadOrders(isRefresh, category.getCateType(),2000104L);
    }

    @Override
    public void showErrorPage(String tip) {
        // A failure during load-more marks the footer as failed, and a failure during refresh
        // shows the tip as a toast.
        if (isRefresh == false) {
            swipeRefreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), tip);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getParcelable("category");
        }
    }

    @Subscribe
    public void onEvent(OrderList1Event listEvent) {
        // Type 1002 triggers a reload before the presenter check, so every list instance reloads
        // on it, whatever presenter posted it.
        if (listEvent.eventType == 1002) {
            isRefresh = true;
            loadOrders();
        }

        if (listEvent.presenter != presenter) {
            return;
        }
        // The refresh spinner stops only for this fragment's own results.
        swipeRefreshLayout.setRefreshing(false);

        switch (listEvent.eventType) {
            case 1000:
                showOrders(listEvent.orderList, listEvent.end);
                break;
            case 1001:
                showEvent(listEvent, true);
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_picture;
    }

    @Override
    public void loadData() {
        // The first load starts from page one because isRefresh is initialized to true.
        pageStateLayout.showLoading();
            loadOrders();
    }



    @Override
    public void initData() {
        linTop = (LinearLayout) rootView.findViewById(R.id.lin_top);
        // lin_top is shown only when orderId is above zero.
        linTop.setVisibility(orderId > 0 ? View.VISIBLE : View.GONE);

        swipeRefreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
        swipeRefreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10));
        adapter = new OrderStatusAdapter(isPictureMode, getContext(),category.getCateType());
        // The wrapper adds header and footer rows around the adapter, which is why click positions
        // are shifted below.
        wrapperAdapter = new LoadMoreAdapter(adapter, swipeRefreshLayout);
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
        swipeRefreshLayout.setAdapter(wrapperAdapter);

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // Positions count the wrapper's header rows, so they are subtracted to index the
                // real adapter; with one header, the clicked position 3 maps to item 2.
                position = position - wrapperAdapter.getHeaderCount();
                selectedOrder = adapter.getItem(position);

                // Button actions are chosen by their visible text, so changing these label strings
                // changes which action runs.
                if (v.getId() == R.id.btn_left) {
                    String txt = ((StateButton) v).getText().toString();
                    if (txt.equals("拒绝订单")) {
                        // "拒绝订单" (reject order) asks for confirmation first, then calls stepOrder
                        // with action 1 and opType 3.
                        showConfirmDialog(selectedOrder.servId, getString(R.string.confirm_cancel_doctor),
                                1L, 3);
                    } else if (txt.equals("私信")) {
                        // "私信" (private message) records chat action 3, and the chat opens when
                        // the presenter's Group1Event arrives.
                        chatAction = 3;
                        presenter.openImHelper(selectedOrder.getClientUserObj().getUserId(), ISATApplication.getLoginUserId());
                    }
                }
                else if (v.getId() == R.id.btn_right) {
                    String txt = ((TextView) v).getText().toString();
                    if (txt.equals("同意并会话")) {
                        // "同意并会话" (accept and chat) shows a loading state and steps the order with
                        // opType 2; the OrderStepOpEvent handler dismisses the progress and
                        // reloads.
                        showLoading();
                            presenter.stepOrder(selectedOrder.servId, 1L, 2);
                    } else if (txt.equals("发起会话")) {
                        // "发起会话" (start chat) opens a one-to-one chat with the client's IM
                        // account, with the current Hyphenate user as identity.
                        Intent intent = new Intent(getContext(), Chat1Activity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                        intent.putExtra("userId",selectedOrder.getClientUserObj().getIMAccount());
                        intent.putExtra("username",selectedOrder.getClientUserObj().userName);
                        intent.putExtra("photo", selectedOrder.getClientUserObj().getIMPhoto());
                        intent.putExtra("type", TIMConversationType.C2C);
                        intent.putExtra("intype", selectedOrder.getClientUserObj().getSysType());
                        intent.putExtra("sysType", selectedOrder.getClientUserObj().getSysType());
                        // These puts replace the getSysType values above, so intype and sysType
                        // both carry 1003104L.
                        intent.putExtra("intype", 1003104L);
                        intent.putExtra("sysType", 1003104L);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (txt.equals("查看评价")) {

                    } else if (txt.equals("继续问诊")) {
                        // "继续问诊" (continue consultation) passes the client's own user id as
                        // identity, unlike the start-chat branch, which passes the current
                        // Hyphenate user.
                        Intent intent = new Intent(getContext(), Chat1Activity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("identify", String.valueOf(selectedOrder.getClientUserObj().getUserId()));
                        intent.putExtra("username",selectedOrder.getClientUserObj().userName);
                        intent.putExtra("userId", String.valueOf(selectedOrder.getClientUserObj().userId));
                        intent.putExtra("photo", selectedOrder.getClientUserObj().photoUrl);
                        intent.putExtra("type", TIMConversationType.C2C);
                        intent.putExtra("intype", 1003104L);
                        intent.putExtra("sysType", 1003104L);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    // A tap outside both buttons opens the detail page with the order and the
                    // category type.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderdetail", selectedOrder);
                    bundle.putString("statustype", category.getCateType());
                    Navigator.openCommonPageWithBundle(getContext(), PictureOrderDetailFragment.class.getName(), bundle);
                }
            }
        });


        super.initData();
    }

    @Nullable
    @Override
    public String getTitle() {
        // A null title is returned for this list.
        return null;
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    /**
     * An empty list shows the empty page and posts a count of 0. Otherwise the orders with
     * statusType 5 are dropped before display; for example, 10 orders with 2 of status 5 show 8
     * rows and post 8.
     */
    public void showOrders(List<Order1Detail> orderList, boolean end) {
        if (orderList.size() == 0) {
            pageStateLayout.showEmpty();
                EventBus.getDefault().post(new TabFragEvent(category, orderList != null ?
                        orderList.size() : 0));
        } else {
            pageStateLayout.showContent();
            List<Order1Detail> list = new ArrayList<>();
            for (int i = 0; i < orderList.size(); i++) {
                if (orderList.get(i).statusType != 5) {
                    list.add(orderList.get(i));
                }
            }
            adapter.setPictureList(list);

                EventBus.getDefault().post(new TabFragEvent(category, list.size()));
        }


        // end tells the footer that no more pages follow; otherwise it is reset so a later
        // load-more can fire.
        if (end) {
            swipeRefreshLayout.loadMoreEnd();
        } else {
            swipeRefreshLayout.loadMoreComplete();
        }
    }


    @Subscribe
    public void onEvent(Group1Event group1Event) {
        if (group1Event.presenter != presenter) {
            return;
        }
        switch (group1Event.eventType) {
            case 1000:
                // A chat opens only after the private-message button set chatAction, using the row
                // stored in selectedOrder.
                if (chatAction == 3) {
                    Intent intent = new Intent(getActivity(), Chat1Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username", selectedOrder.getClientUserObj().userName);
                    // The group id returned through the event becomes the chat target.
                    bundle.putString("userId", String.valueOf(group1Event.groupId));
                    bundle.putInt("sixin", 1);
                    bundle.putInt("chatType", 2);
                    bundle.putString("chat_group", String.valueOf(2));
                    bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 1001:
                // Type 1001 goes to the base class's showEvent.
                showEvent(group1Event, true);
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog(long servId, String title, long action, int opType) {
        // The dialog is shown before its message and buttons are set.
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(title, null);
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.gray),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The order step runs only after confirmation, and its result returns
                        // through OrderStepOpEvent, which reloads the list.
                        presenter.stepOrder(servId, action, opType);
                    }
                });
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "consider" only closes the dialog and leaves the order unchanged.
                        dialog.dismiss();
                    }
                });
    }

    @Subscribe
    public void onEvent(OrderStepOpEvent orderStepOpEvent) {
        // Progress is dismissed for every step event, including types that cause no reload.
        dismissProgress();
        switch (orderStepOpEvent.eventType) {
            case 1000:
                // The adapter check skips the reload when the event arrives before initData has
                // built the list.
                if (adapter != null) {
                    isRefresh = true;
                    loadOrders();
                }
                break;
            case 4:
            case 3:
            case 5:
                // Types 3, 4 and 5 also reload from the first page, the same as a successful step
                // of type 1000.
                if (adapter != null) {
                    isRefresh = true;
                    loadOrders();
                }
                break;
            default:
                break;
        }
    }
}
