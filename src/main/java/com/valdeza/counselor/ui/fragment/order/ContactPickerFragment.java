/*
 * Shows a paged, pull-to-refresh list of consultation orders for the user id passed in the
 * fragment arguments, with that user's name in the title. Loads go through OrderPresenter, and the
 * results come back as EventBus events. The OrderListConsultEvent, StartServiceEvent and
 * Group1Event handlers drop events from other presenters, then fill the list, show an error, or
 * open a chat. The isRefresh flag is set before every loadOrders call: it tells the presenter
 * whether to start over or fetch the next page, and it decides how a failure is shown.
 * consultDetail holds the last tapped order, and the group chat launch reads it later.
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

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.OrderListConsultEvent;
import com.valdeza.counselor.event.OrderStepOpEvent;
import com.valdeza.counselor.event.StartServiceEvent;
import com.valdeza.counselor.model.entity.order.AppointDetailsListBean;
import com.valdeza.counselor.model.entity.order.OrderConsultDetail;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ConsultOrderAdapter;
import com.valdeza.counselor.ui.adapter.PictureConsultAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.order.detail.ConsultDetailFragment;
import com.valdeza.counselor.ui.order.detail.PictureConsultDetailFragment;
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

import org.greenrobot.eventbus.Subscribe;

public class ContactPickerFragment extends BaseFragment<OrderPresenter> implements PictureConsultAdapter.OnServiceClickListener{

    CommonSwipeRefreshLayout refreshLayout;
    ConsultOrderAdapter adapter;
    LoadMoreAdapter wrapperAdapter;
    /**
     * True when the next load starts the list over (first load, pull-to-refresh, reloads after
     * events) and false for load-more; loadOrders passes it to the presenter and showErrorPage
     * uses it to pick between a failed load-more footer and a toast.
     */
    boolean isRefresh = true;
    /**
     * Passed to ConsultOrderAdapter when it is built; nothing in this class changes it.
     */
    boolean isCompact = true;
    /**
     * Order from the last row tap or service tap; the Group1Event handler reads it to name the
     * chat, so it must be set before that event arrives.
     */
    OrderConsultDetail consultDetail;
    /**
     * Both come from the arguments under "userid" and "username"; without arguments they stay
     * null, and string concatenation then puts "null" into the title.
     */
    String userId;
    String userName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userName = bundle.getString("username");
            userId = bundle.getString("userid");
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
        // Shows the loading page first; showOrderList later replaces it with the content page or
        // the empty page.
        pageStateLayout.showLoading();
        loadOrders();
    }

    @Subscribe
    public void onEvent(OrderListConsultEvent event) {
        // Type 1002 reloads from the first page before the presenter check, so a 1002 posted by
        // any presenter refreshes this list; the switch below has no case for it.
        if (event.eventType == 1002) {
            isRefresh = true;
            loadOrders();
        }
        // EventBus delivers to every subscribed fragment, so results that belong to another
        // instance's presenter are dropped here.
        if (event.presenter != presenter) return;
        // Stops the pull-to-refresh spinner for both the success case and the failure case.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showOrderList(event.data, event.end);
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
        // The "3" is the same value loadOrders sends to the presenter, and this fragment is
        // registered as the adapter's service-click listener.
        adapter = new ConsultOrderAdapter(isCompact,getContext(),"3",this);
        // The RecyclerView sees the wrapper, whose positions include its header rows, so click
        // positions must be shifted by getHeaderCount.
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
        titleView.setText(userName+"的咨询订单");
        refreshLayout.setAdapter(wrapperAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder parentHolder, View view, int position) {
                // With one header row, a tap at wrapper position 3 reads adapter item 2.
                consultDetail =adapter.getItem(position - wrapperAdapter.getHeaderCount());
                // The left button is identified by its label: "查看评价" does nothing, "私信" asks the
                // presenter for a chat between the order's user and the logged-in user, and any
                // other label is ignored.
                if (view.getId() == R.id.btn_left) {
                    String txt=((StateButton) view).getText().toString();
                    if (txt.equals("查看评价")){
                        // 查看评价不做处理
                    }else if (txt.equals("私信")){
                        presenter.openImHelper(Long.valueOf(consultDetail.getUserId()).longValue(), ISATApplication.getLoginUserId());

                    }
                } else {
                    // Taps anywhere else open a detail page chosen by order type (2000106 opens
                    // ConsultDetailFragment, 2000109 opens PictureConsultDetailFragment), each
                    // passing the order and statustype "1"; other types do nothing.
                    if (consultDetail.getOrderType() == 2000106) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("orderdetail", consultDetail);
                        bundle.putString("statustype", "1");
                        Navigator.openCommonPageWithBundle(ContactPickerFragment.this.getContext(), ConsultDetailFragment.class.getName(), bundle);
                    } else if (consultDetail.getOrderType() == 2000109) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("orderdetail", consultDetail);
                        bundle.putString("statustype", "1");
                        Navigator.openCommonPageWithBundle(ContactPickerFragment.this.getContext(), PictureConsultDetailFragment.class.getName(), bundle);
                    }
                }
            }
        });
        // Called last, once refreshLayout and the adapters exist.
        super.initData();
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * 加载订单列表
     */
    private void loadOrders() {
        // The login user id is turned into a primitive long; the presenter also receives the
        // refresh flag, the fixed "3" and the userId from the arguments.
        presenter.loadConsultOrders(isRefresh, "3", Long.valueOf(ISATApplication.getLoginUserId()).longValue(),userId);
    }

    /**
     * 订单列表
     * @param pictureOrders
     */
    public void showOrderList(List<OrderConsultDetail> pictureOrders, boolean end) {
        // An empty batch shows the empty page and leaves the adapter as it was; the load-more
        // footer below is still updated.
        if (pictureOrders.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            // Copies every item into a new list, so the adapter receives its own list rather than
            // the event's.
            List<OrderConsultDetail> pictureOrders1 = new ArrayList<>();
            for (int i = 0; i < pictureOrders.size(); i++) {
                    pictureOrders1.add(pictureOrders.get(i));
            }
            adapter.setPictureList(pictureOrders1);
        }
        // end marks the last page: loadMoreEnd stops further paging, and loadMoreComplete allows
        // the next onLoadMore.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void showErrorPage(String msg) {
        // A failed next-page load marks the footer as failed, while a failed refresh only shows
        // msg as a toast.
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
        // There is no presenter check here, so a step result from any presenter hides the progress
        // view and, for types 3, 4, 5 and 1000, reloads this list.
        dismissProgress();
        if (event.eventType == 3 || event.eventType == 4
                || event.eventType == 5
                || event.eventType == 1000) {
            // adapter is only assigned in initData, so events that arrive before the view is built
            // start no load.
            if (adapter != null) {
                isRefresh = true;
                loadOrders();
            }
        }
    }

    @Override
    public void onServiceClick(View view, AppointDetailsListBean appointDetail, String serviceTypeName, OrderConsultDetail orderItem) {
        // Only two service names do anything: "图文咨询" opens the chat screen at once with this
        // order's user and the service's detailsId, and "线下咨询" asks for confirmation first.
        if (serviceTypeName.equals("图文咨询")) {
            this.consultDetail =orderItem;
            Intent intent = new Intent(getContext(), Chat1Activity.class);
            Bundle bundle = new Bundle();
            // identify is the current Hyphenate chat user; type marks a one-to-one (C2C)
            // conversation.
            intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
            intent.putExtra("userId", orderItem.getUserId());
            intent.putExtra("username", orderItem.getDrName());
            intent.putExtra("photo", orderItem.getPhotoUrl());
            intent.putExtra("type", TIMConversationType.C2C);
            intent.putExtra("intype",1003104L);
            intent.putExtra("sysType", 1003104L);
            intent.putExtra("detailsId",appointDetail.getDetailsId());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (serviceTypeName.equals("线下咨询")) {
            showStartServiceDialog(appointDetail.getDetailsId());
        }
    }

    /**
     * Cancel only closes the dialog; "开始" closes it and asks the presenter to start the service
     * with detailsId.
     */
    private void showStartServiceDialog(final String detailsId) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage("是否开启服务", null);
        dialog.setNegativeButton("取消", ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("开始", ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.startService(detailsId);
            }
        });
    }
    /**
     * Type 1001 goes to showEvent, as in the other handlers.
     */
    @Subscribe

    public void onEvent(StartServiceEvent event) {
        // On success the list reloads from page one.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                isRefresh = true;
                loadOrders();
                break;

            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Subscribe
    public void onEvent(Group1Event event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // Type 1000 opens the group chat for event.groupId; consultDetail must be non-null
                // here, or getOrderType throws.
                Intent intent = new Intent(getActivity(), Chat1Activity.class);
                Bundle bundle = new Bundle();
                // The chat name depends on order type. For any other type the "username" extra is
                // left out, as it is when otherInfo or its contact is missing.
                if (consultDetail.getOrderType() == 2000106 && consultDetail.getOtherInfo() != null) {
                    bundle.putString("username",consultDetail.getOtherInfo().getName());

                }else if (consultDetail.getOrderType() == 2000109 && consultDetail.getOtherInfo() != null
                        && consultDetail.getOtherInfo().getContactsInfo() != null) {
                    bundle.putString("username", consultDetail.getOtherInfo().getContactsInfo().getContactsName());
                }
                // The group id is passed as "userId", together with the fixed markers sixin 1,
                // chatType 2 and chat_group "2".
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
