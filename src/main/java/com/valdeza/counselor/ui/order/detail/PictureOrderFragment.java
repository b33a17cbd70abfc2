/*
 * Shows one category of consultation orders in a pull-to-refresh, load-more list, fetching pages
 * through OrderPresenter for the category passed in the fragment arguments. Every request goes
 * through loadOrderList. The isRefresh flag is set by pull-to-refresh, load-more or an event
 * handler before each call, and it tells showOrders whether to clear the stored orders and reset
 * pageIndex. Results and errors come back as EventBus events that are matched to this fragment's
 * own presenter, but a few event types act before that check or have no check at all. Button taps
 * in list rows, or through onServiceClick, record selectedOrder and then open a chat or call
 * screen, a start-service confirmation dialog, or a detail page, chosen by the consultation way
 * name or the order type.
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
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.OrderList2Event;
import com.valdeza.counselor.event.OrderListConsultEvent;
import com.valdeza.counselor.event.OrderStepOpEvent;
import com.valdeza.counselor.event.StartServiceEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.order.AppointDetailsListBean;
import com.valdeza.counselor.model.entity.order.OrderConsultDetail;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.activity.tim.VideoCallActivity;
import com.valdeza.counselor.ui.activity.tim.VoiceCallActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PictureConsultAdapter;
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

import org.greenrobot.eventbus.Subscribe;

public class PictureOrderFragment extends BaseFragment<OrderPresenter> implements PictureConsultAdapter.OnServiceClickListener {

    LinearLayout topLayout;
    CommonSwipeRefreshLayout refreshLayout;
    PictureConsultAdapter adapter;
    LoadMoreAdapter wrapperAdapter;
    /**
     * True for a first-page load and false for a load-more; it stays at the value of the last
     * request, and showErrorPage and showOrders read it to tell the two cases apart.
     */
    boolean isRefresh = true;
    RelativeLayout contentLayout;
    Category category;
    /**
     * initData shows topLayout only when this is positive.
     */
    long count;
    /**
     * The order whose button was last tapped; the Group1Event and OrderList2Event handlers read it
     * after the tap, so it must be set before those events arrive.
     */
    OrderConsultDetail selectedOrder;
    boolean adapterFlag = true;
    /**
     * Page number sent by the next loadOrderList call. showOrders sets it to 1 on a refresh and
     * then adds one, so after the first page arrives it is 2, and each load-more that returns
     * moves it up by one.
     */
    private long pageIndex = 1;

    /**
     * Accumulated rows across all loaded pages; a refresh clears it and a load-more appends to it.
     */
    List<OrderConsultDetail> orders = new ArrayList<>();

    /**
     * Asks for confirmation and, only on the positive button, hands the appointment detail id to
     * presenter.startService; the negative button just closes the dialog.
     */
    private void showStartDialog(final String detailsId) {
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
     * A failed load-more marks the list footer as failed instead of showing a toast, while a
     * failed refresh shows the error text as a toast.
     */
    @Override
    public void showErrorPage(String errorInfo) {
        if (!isRefresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), errorInfo);
        }
    }

    /**
     * loadOrderList and initData dereference category, so the arguments must carry a "category"
     * parcelable.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 从bundle中取出分类
            category = bundle.getParcelable("category");
        }
    }


    @Subscribe
    public void onEvent(Group1Event event) {
        // Every fragment builds its own OrderPresenter in createPresenter, and the bus delivers
        // each event to every subscriber, so this check keeps a page from acting on replies to
        // other pages' requests.
        if (event.presenter != presenter) {
            return;
        }
        int code = event.eventType;
        switch (code) {
            case 1000:
                Intent intent = new Intent(getActivity(), Chat1Activity.class);
                Bundle bundle = new Bundle();
                // The chat title comes from the other party's name for order type 2000106, or from
                // the contact name for 2000109; for any other type no username extra is set. The
                // chat target is the group id from the event, not the order's user.
                if (selectedOrder.getOrderType() == 2000106 && selectedOrder.getOtherInfo() != null) {
                    bundle.putString("username", selectedOrder.getOtherInfo().getName());
                } else if (selectedOrder.getOrderType() == 2000109 && selectedOrder.getOtherInfo() != null
                        && selectedOrder.getOtherInfo().getContactsInfo() != null) {
                    bundle.putString("username", selectedOrder.getOtherInfo().getContactsInfo().getContactsName());
                }

                bundle.putString("userId", String.valueOf(event.groupId));

                bundle.putInt("sixin", 1);
                bundle.putInt("chatType", 2);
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

    /**
     * PictureConsultAdapter calls this for a tapped service entry. The order is stored first, and
     * then the serviceType label decides which screen opens.
     */
    @Override
    public void onServiceClick(View serviceRootView, AppointDetailsListBean detail, String serviceType, OrderConsultDetail order) {
        selectedOrder = order;
        if (serviceType.equals("图文咨询")) {
            Intent chatIntent = new Intent(getContext(), Chat1Activity.class);
            Bundle bundle = new Bundle();
            chatIntent.putExtra("identify", EMClient.getInstance().getCurrentUser());
            // 对方
            chatIntent.putExtra("userId", order.getUserId());
            // Order types 2000109 and 2000113 take the title from the contact info and 2000106
            // from the other party's name; other types open the chat without a username.
            if (selectedOrder.getOrderType() == 2000109 || selectedOrder.getOrderType() == 2000113) {
                chatIntent.putExtra("username", order.getOtherInfo().getContactsInfo().getContactsName());
            } else if (selectedOrder.getOrderType() == 2000106) {
                chatIntent.putExtra("username", order.getOtherInfo().getName());
            }
            chatIntent.putExtra("photo", order.getPhotoUrl());
            chatIntent.putExtra("type", TIMConversationType.C2C);
            // 来源
            chatIntent.putExtra("intype", 1003104L);
            // 系统消息类型
            chatIntent.putExtra("sysType", 1003104L);
            chatIntent.putExtra("detailsId", detail.getDetailsId());
            chatIntent.putExtras(bundle);
            startActivity(chatIntent);

        } else if (serviceType.equals("线下咨询")) {
            // Offline consultation starts the tapped appointment detail.
            showStartDialog(detail.getDetailsId());
        } else if (serviceType.equals("音频咨询")) {
            // Voice and video calls pass the other party's user id as "username" and set
            // isComingCall to false, so the call screen opens as an outgoing call.
            startActivity(new Intent(getActivity(),
                    VoiceCallActivity.class).putExtra("username", order.getUserId())
                    .putExtra("isComingCall", false));
        } else if (serviceType.equals("视频咨询")) {
            startActivity(new Intent(getActivity(),
                    VideoCallActivity.class).putExtra("username", order.getUserId())
                    .putExtra("isComingCall", false));
        }


    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void loadData() {
        // The loading state stays up until showOrders switches to content; isRefresh starts out
        // true, so this first request loads the first page.
        pageStateLayout.showLoading();
        loadOrderList();

    }


    private void loadOrderList() {
        // Sends the refresh flag, the category's type, the logged-in user id as a Long and the
        // current page number.
        presenter.loadConsultOrdersPage(isRefresh, category.getCateType(), Long.valueOf(ISATApplication.getLoginUserId()), pageIndex);
    }

    @Override
    public void initData() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        topLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl);
        contentLayout.setVisibility(View.VISIBLE);

        // CommonSwipeRefreshLayout wraps the RecyclerView, so the layout manager, decoration,
        // adapter and both listeners are all set through it.
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(),
                R.dimen.divider_10, LinearLayoutManager.HORIZONTAL));
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10));
        adapter = new PictureConsultAdapter(adapterFlag, getContext(), category.getCateType(), this);
        // The wrapper adds load-more handling and may add header rows around
        // PictureConsultAdapter, which is why click positions must be shifted by its header count.
        wrapperAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh sets isRefresh so that showOrders replaces the list.
                isRefresh = true;
                loadOrderList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more clears isRefresh so that showOrders appends the next page.
                isRefresh = false;
                loadOrderList();
            }

        });
        refreshLayout.setAdapter(wrapperAdapter);

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int pos) {
                // Converts the wrapper's position to an index into PictureConsultAdapter by
                // removing the header rows; for example, with one header a tap at position 3
                // selects item 2.
                selectedOrder = (OrderConsultDetail) adapter.getItem(pos - wrapperAdapter.getHeaderCount());
                switch (view.getId()) {

                    case R.id.btn_left:
                        // The left button's action is chosen by its current label text rather than
                        // by the order state.
                        String buttontext = ((StateButton) view).getText().toString();
                        if (buttontext.equals("查看评价")) {
                            // 查看评价暂无操作
                        } else if (buttontext.equals("私信")) {
                            // Asks the presenter to open a chat for the order's user and the
                            // logged-in user. The Group1Event handler for type 1000 later uses
                            // selectedOrder to title that chat.
                            presenter.openImHelper(Long.valueOf(selectedOrder.getUserId()), ISATApplication.getLoginUserId());


                        } else if (buttontext.equals("开始服务")) {
                            if (selectedOrder == null) {
                                return;
                            }
                            // Same dispatch as onServiceClick, but the way is read from the
                            // order's getAskWayName. Here the chat title is always the contact
                            // name, and the detail id comes from the first appointment detail.
                            if (selectedOrder.getAskWayName().equals("图文咨询")) {
                                Intent chatIntent = new Intent(getContext(), Chat1Activity.class);
                                Bundle bundle = new Bundle();
                                chatIntent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                                // 对方
                                chatIntent.putExtra("userId", selectedOrder.getUserId());
                                chatIntent.putExtra("username", selectedOrder.getOtherInfo().getContactsInfo().getContactsName());
                                chatIntent.putExtra("photo", selectedOrder.getPhotoUrl());
                                chatIntent.putExtra("type", TIMConversationType.C2C);
                                // 来源
                                chatIntent.putExtra("intype", 1003104L);
                                // 系统消息类型
                                chatIntent.putExtra("sysType", 1003104L);

                                // detailsId is only added when the order has at least one
                                // appointment detail.
                                if (selectedOrder.getAppointDetailsList() != null && selectedOrder.getAppointDetailsList().size() > 0) {
                                    chatIntent.putExtra("detailsId", selectedOrder.getAppointDetailsList().get(0).getDetailsId());
                                }
                                chatIntent.putExtras(bundle);
                                startActivity(chatIntent);

                            } else if (selectedOrder.getAskWayName().equals("线下咨询")) {
                                String appointDetailsId = selectedOrder.getAppointDetailsList().get(0).getDetailsId();
                                showStartDialog(appointDetailsId);
                            } else if (selectedOrder.getAskWayName().equals("音频咨询")) {
                                startActivity(new Intent(getActivity(),
                                        VoiceCallActivity.class).putExtra("username", selectedOrder.getUserId())
                                        .putExtra("isComingCall", false));
                            } else if (selectedOrder.getAskWayName().equals("视频咨询")) {
                                startActivity(new Intent(getActivity(),
                                        VideoCallActivity.class).putExtra("username", selectedOrder.getUserId())
                                        .putExtra("isComingCall", false));
                            }


                        }
                        break;
                    // Any other view tap, including the row itself, opens a detail page. Type
                    // 2000106 opens ConsultDetailFragment and 2000109 opens
                    // PictureConsultDetailFragment, each with statustype "1"; other types do
                    // nothing.
                    default:


                        // 根据订单类型，显示不同的详情页

                        if (selectedOrder.getOrderType() == 2000106) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("orderdetail", selectedOrder);
                            bundle.putString("statustype", "1");
                            Navigator.openCommonPageWithBundle(getContext(), ConsultDetailFragment.class.getName(), bundle);
                        } else if (selectedOrder.getOrderType() == 2000109) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("orderdetail", selectedOrder);
                            bundle.putString("statustype", "1");
                            Navigator.openCommonPageWithBundle(getContext(), PictureConsultDetailFragment.class.getName(), bundle);
                        }

                        break;
                }
            }
        });


        // The base initData runs last, after the views, adapter and listeners are in place.
        super.initData();
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    /**
     * Applies one page of results. For a refresh, orders is cleared and pageIndex is reset before
     * the increment; for example, a refresh returning 10 rows leaves 10 orders and pageIndex 2,
     * and a later load-more returning 10 leaves 20 and pageIndex 3.
     */
    public void showOrders(List<OrderConsultDetail> list, boolean end) {
        pageStateLayout.showContent();
        if (isRefresh) {
            orders.clear();
            pageIndex = 1;
        }
        pageIndex++;
        // A null or empty page adds nothing and does not touch the adapter, and if nothing has
        // been stored yet the empty state is shown.
        if (list != null && list.size() > 0) {
            orders.addAll(list);
            adapter.setPictureList(orders);
        }
        if (orders.size() == 0) {
            pageStateLayout.showEmpty();
        }
        // end tells the footer there are no more pages; otherwise it resets so another load-more
        // can fire.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }

    }


    @Subscribe
    public void onEvent(OrderListConsultEvent event) {
        // Type 1002 reloads the first page before the presenter check, so every category page
        // refreshes whichever presenter posted it.
        if (event.eventType == 1002) {
            isRefresh = true;
            loadOrderList();
        }

        if (event.presenter != presenter) {
            return;
        }
        // Stops the pull-to-refresh spinner for any reply to this page's presenter, whatever its
        // type.
        refreshLayout.setRefreshing(false);

        int code = event.eventType;
        switch (code) {
            case 1000:
                showOrders(event.data, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }

    }

    @Subscribe
    public void onEvent(OrderStepOpEvent event) {
        // The progress indicator is dismissed for every step event, and there is no presenter
        // check, so each open list page handles every OrderStepOpEvent.
        dismissProgress();
        int code = event.eventType;
        // Codes 3, 4, 5 and 1000 reload the list from the first page. The adapter
        // check skips pages whose views are not built yet.
        if (code == 3 || code == 4 || code == 5 || code == 1000) {
            if (adapter != null) {
                isRefresh = true;
                loadOrderList();
            }
        }


    }

    @Subscribe
    public void onEvent(StartServiceEvent event) {
        // Only replies to this page's own startService call are handled.
        if (event.presenter != presenter) {
            return;

        }
        switch (event.eventType) {

            case 1000:
                // After a service starts, the list reloads from the first page.
                isRefresh = true;
                loadOrderList();
                break;
            case 1001:
                showEvent(event, true);
                break;

        }

    }

    @Subscribe
    public void onEvent(OrderList2Event event) {

        // Type 1002 starts the service for the first appointment detail of selectedOrder, and
        // skips it when that detail's id is null. This runs before the presenter check.
        if (event.eventType == 1002) {
            if (selectedOrder.getAppointDetailsList().get(0).getDetailsId() == null) {
                return;
            }
            presenter.startService(selectedOrder.getAppointDetailsList().get(0).getDetailsId());

        }
        if (event.presenter != presenter) {
            return;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_picture;
    }
}
