/*
 * Lists one customer's picture orders in a paged, pull-to-refresh list, with row buttons that
 * accept, decline, start or continue a consultation. Loads and order steps go through
 * OrderPresenter, and the results return as EventBus events: OrderList1Event fills the list,
 * OrderStepOpEvent triggers a reload, and Group1Event opens a group chat. The customer is taken
 * from orderDetail's client user, or from the "userid" argument when that is missing. isRefresh is
 * set before each loadOrders call; it chooses between starting over and paging, and it decides how
 * errors are shown.
 */
package com.valdeza.counselor.ui.fragment.order;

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
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.order.Order1Detail;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PictureOrderAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.order.detail.PictureOrderDetailFragment;
import com.valdeza.counselor.ui.presenter.OrderPresenter;
import com.valdeza.counselor.ui.widget.StateButton;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyOrderNumberFragment extends BaseFragment<OrderPresenter> {

    CommonSwipeRefreshLayout refreshLayout;
    PictureOrderAdapter adapter;
    LoadMoreAdapter wrapperAdapter;
    /**
     * Needed when a row body is tapped, because its cateType becomes the detail page's statustype.
     */
    Category category;
    /**
     * Starts as the "orderdetail" argument and is replaced by each tapped row; loadOrders and the
     * Group1Event handler read its client user.
     */
    Order1Detail orderDetail;
    boolean isRefresh = true;
    boolean isCompact = true;
    /**
     * Read with getLong, so it is 0 when "userid" is missing; used only when orderDetail has no
     * client user.
     */
    long userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = (Category) bundle.getParcelable("category");
            orderDetail = (Order1Detail) bundle.getParcelable("orderdetail");
            userId = bundle.getLong("userid");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_picture;
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        loadOrders();
    }

    @Subscribe
    public void onEvent(OrderList1Event event) {
        // Type 1002 reloads before the presenter check, so a 1002 from any presenter refreshes
        // this list; the switch has no case for it.
        if (event.eventType == 1002) {
            isRefresh = true;
            loadOrders();
        }
        // Drops results that belong to another fragment's presenter, since EventBus delivers to
        // every subscriber.
        if (event.presenter != presenter) return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showOrderList(event.orderList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Override
    public void initData() {
        LinearLayout linearLayout=(LinearLayout)rootView.findViewById(R.id.lin_top);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(),
                R.dimen.divider_10, 0));
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(),10.0F));
        adapter = new PictureOrderAdapter(isCompact,getContext());
        wrapperAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadOrders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadOrders();
            }
        });
        refreshLayout.setAdapter(wrapperAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder parentHolder, View view, int position) {
                // Shifts the wrapper position past its header rows; with one header, position 3
                // reads adapter item 2.
                orderDetail =adapter.getItem(position - wrapperAdapter.getHeaderCount());
                if (view.getId() == R.id.btn_left) {
                    String txt=((StateButton) view).getText().toString();
                    // "拒绝问诊" asks for confirmation before stepping with step 1 and opType 3; "私信"
                    // opens a chat with the order's client through the getter.
                    if (txt.equals("拒绝问诊")) {
                        showConfirmDialog(orderDetail.servId, getString(R.string.confirm_cancel_doctor), 1, 3);
                    }else if (txt.equals("私信")){
                        presenter.openImHelper(orderDetail.getClientUserObj().getUserId(), ISATApplication.getLoginUserId());
                    }
                }else if (view.getId()==R.id.btn_right){
                    String txt=((TextView) view).getText().toString();
                    if (txt.equals("同意")) {
                        showLoading();
                        presenter.stepOrder(orderDetail.servId, 1, 2);
                    }else if (txt.equals("启动问诊")) {
                        presenter.openImHelper(orderDetail.clientUserObj.userId, ISATApplication.getLoginUserId());
                        presenter.stepOrder(orderDetail.servId, 4, 2);
                    }else if (txt.equals("查看评价")) {
                        // 查看评价不做处理
                    }else if (txt.equals("继续问诊")) {
                        presenter.openImHelper(orderDetail.clientUserObj.userId, ISATApplication.getLoginUserId());
                    }
                } else {
                    // Tapping the row body opens the detail page with the tapped order and the
                    // category's cateType.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderdetail", orderDetail);
                    bundle.putString("statustype", category.getCateType());
                    Navigator.openCommonPageWithBundle(MyOrderNumberFragment.this.getContext(), PictureOrderDetailFragment.class.getName(), bundle);
                }
            }
        });
        super.initData();
    }

    @Override
    public String getTitle() {
        return "我的诊室订单";
    }

    /**
     * 加载订单列表
     */
    private void loadOrders() {
        // Because row taps replace orderDetail, later loads follow the client of the last tapped
        // row; "0" and 2000104L are passed unchanged on every load.
        if (orderDetail != null && orderDetail.getClientUserObj() != null) {
            presenter.loadOrders1ByCustomer(isRefresh, "0", 2000104L, orderDetail.getClientUserObj().userId);
        } else {
            presenter.loadOrders1ByCustomer(isRefresh, "0", 2000104L,userId);
        }
    }

    /**
     * 订单列表
     * @param pictureOrders
     */
    public void showOrderList(List<Order1Detail> pictureOrders, boolean end) {
        // The size check runs before filtering, so a batch in which every order has statusType 5
        // shows the content page with an empty list.
        if (pictureOrders.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            List<Order1Detail> pictureOrders1 = new ArrayList<>();
            for (int i = 0; i < pictureOrders.size(); i++) {
                if (pictureOrders.get(i).statusType !=5)//跳过 statusType 为 5 的订单
                    pictureOrders1.add(pictureOrders.get(i));
            }
            adapter.setPictureList(pictureOrders1);
        }
        // end marks the last page and stops paging; otherwise the footer allows the next
        // onLoadMore.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void showErrorPage(String msg) {
        // A failed next-page load marks the footer as failed; a failed refresh shows msg as a
        // toast.
        if (!isRefresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    /**
     * 订单操作事件
     * @param event
     */
    @Subscribe
    public void onEvent(OrderStepOpEvent event) {
        // There is no presenter check, so step results from any presenter hide the progress view
        // and, for types 3, 4, 5 and 1000, reload this list.
        dismissProgress();
        if (event.eventType == 3 || event.eventType == 4
                || event.eventType == 5
                || event.eventType == 1000) {
            // adapter is assigned only in initData, so events that arrive before the list exists
            // start no load.
            if (adapter != null) {
                isRefresh = true;
                loadOrders();
            }
        }
    }

    /**
     * The negative button, labelled R.string.confirm, closes the dialog and runs stepOrder with
     * the given step and opType; the positive button, labelled R.string.consider, only closes it.
     */
    private void showConfirmDialog(final long servId, String msg, final long step, final int opType) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(msg, null);
        dialog.setNegativeButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.stepOrder(servId, step, opType);
            }
        });
        dialog.setPositiveButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Subscribe
    public void onEvent(Group1Event event) {
        // Ignores Group1Event results from other presenters.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                Intent intent = new Intent(getActivity(), Chat1Activity.class);
                Bundle bundle = new Bundle();
                // The chat name comes from orderDetail's client user, so orderDetail and its
                // client user must be non-null when type 1000 arrives.
                bundle.putString("username", orderDetail.getClientUserObj().userName);
                bundle.putString("userId", String.valueOf(event.groupId));
                bundle.putInt("sixin",1);
                bundle.putInt("chatType",2);
                bundle.putString("chat_group", String.valueOf(2));
                bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

}
