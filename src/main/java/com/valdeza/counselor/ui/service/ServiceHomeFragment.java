/*
 * Shows the logged-in user's special service packages and their service orders in two lists, and
 * handles the order actions. loadData sends two independent requests to the presenter. Each list
 * fills when its own event arrives, and the events can come in either order. Order rows can cancel
 * after confirmation, confirm, message the customer or open the detail page. The audit result is
 * applied to the adapter's items in place instead of reloading them. Package rows and the add
 * button open ServiceAddFragment, and a successful ServiceAddUpdateEvent reloads the package list.
 */
package com.valdeza.counselor.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ServiceAddUpdateEvent;
import com.valdeza.counselor.event.ServiceOrderListEvent;
import com.valdeza.counselor.event.ServiceOrderOpEvent;
import com.valdeza.counselor.event.SpecialServiceListEvent;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.ServiceOrderOpRequest;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ServiceOrderAdapter;
import com.valdeza.counselor.ui.adapter.SpecialServiceAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ServiceOrderPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;
import com.tencent.TIMConversationType;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的特色服务首页
 */
public class ServiceHomeFragment extends BaseFragment<ServiceOrderPresenter> {

    RecyclerView packRecycler;

    SpecialServiceAdapter serviceAdapter;

    RecyclerView orderRecycler;

    ServiceOrderAdapter orderAdapter;

    TextView tvAdd;

    @Override
    public ServiceOrderPresenter createPresenter() {
        return new ServiceOrderPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_service_home;
    }

    @Override
    public String getTitle() {
        return getString(R.string.special_service);
    }

    /**
     * Shows the dialog first and then sets its message and buttons. "Consider" only closes it,
     * while "confirm" closes it and sends auditOrder with -1 for the order. Unlike the confirm
     * path in the row listener, no loading indicator is shown here.
     */
    public void confirmCancelOrder(final ServiceOrder order) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.cancel_service_order_tip), null);
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });
        //确认取消
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();

                presenter.auditOrder(order.orderId, -1L);

            }
        });
    }


    /**
     * Only lists requested by this fragment's presenter are accepted; a success replaces the
     * adapter's services with the received list.
     */
    @Subscribe
    public void onEvent(SpecialServiceListEvent event) {
        //屏蔽其它界面的事件
        if (event.presenter != presenter) return;

        switch (event.eventType) {
            case 1000:
                serviceAdapter.setServices(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        //加载
        presenter.loadSpecialServices(ISATApplication.getLoginUserId());
        //订单
        presenter.loadOrders();
    }

    @Override
    public void initData() {
        packRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_pack);
        packRecycler.setNestedScrollingEnabled(false);
        packRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));
        packRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        serviceAdapter = new SpecialServiceAdapter(false, true);
        serviceAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder holder, final View view, final int position) {
                // Opens the same page as tvAdd, but with the clicked service passed as "service".
                SpecialService item = serviceAdapter.getItem(position);

                Bundle argu = new Bundle();
                argu.putParcelable("service", item);

                Navigator.openCommonPageWithBundle(getContext(), ServiceAddFragment.class.getName(), argu);
            }
        });
        packRecycler.setAdapter(serviceAdapter);


        orderRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_order);
        orderRecycler.setNestedScrollingEnabled(false);
        orderRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));
        orderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter = new ServiceOrderAdapter();
        orderAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder holder, final View view, final int position) {
                final ServiceOrder item = orderAdapter.getItem(position);

                // Dispatches on the id of the clicked child view; a click anywhere else on the row
                // opens the order detail page with its orderId.
                if (view.getId() == R.id.tv_cancel) {
                    confirmCancelOrder(item);

                } else if (view.getId() == R.id.tv_confirm) {
                    // The loading indicator is cleared by dismissProgress in the
                    // ServiceOrderOpEvent handler.
                    showLoading();
                    presenter.auditOrder(item.orderId, 1L);

                } else if (view.getId() == R.id.tv_msg) {
                    UserInfo customer = item.clientUserObj;
                    // Orders without a client user object do nothing when the message button is
                    // pressed.
                    if (customer != null) {

                        Intent i = new Intent(getContext(), Chat1Activity.class);
                        // identify and userId both carry the customer's id as a string, and the
                        // conversation type is C2C.
                        i.putExtra("identify", String.valueOf(customer.userId));
                        i.putExtra("username", customer.userName);
                        i.putExtra("userId", String.valueOf(customer.userId));
                        i.putExtra("photo", customer.photoUrl);
                        i.putExtra("type", TIMConversationType.C2C);
                        i.putExtra("intype", 0);
                        i.putExtra("sysType", 0);
                        startActivity(i);
                    }

                } else {
                    Bundle argu = new Bundle();
                    argu.putLong("orderId", item.orderId);

                    Navigator.openCommonPageWithBundle(getContext(), ServiceOrderDetailFragment.class.getName(), argu);
                }

            }
        });
        orderRecycler.setAdapter(orderAdapter);

        tvAdd = (TextView) rootView.findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Navigator.openCommonPage(getContext(), ServiceAddFragment.class.getName());
            }
        });
        super.initData();
    }

    /**
     * A success replaces all order rows with the received list.
     */
    @Subscribe
    public void onEvent(ServiceOrderListEvent event) {
        //屏蔽其它界面的事件
        if (event.presenter != presenter) return;

        switch (event.eventType) {
            case 1000:
                orderAdapter.setItems(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ServiceOrderOpEvent event) {
        // Runs for every operation event before any filtering, so a pending indicator is always
        // cleared.
        dismissProgress();

        switch (event.eventType) {
            case 1000:

                ServiceOrderOpRequest request = event.request;
                if (request != null) {
                    ((ServiceOrderPresenter) presenter).applyAudit(request, orderAdapter.getItems());
                    orderAdapter.notifyDataSetChanged();
                }
                break;
            case 1001:
                //屏蔽其它界面的事件
                if (event.presenter != presenter) return;

                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ServiceAddUpdateEvent event) {
        //新增后刷新列表
        if (event.eventType == 1000) {
            // Reacts to any successful add or update, whichever screen posted it, and reloads only
            // the package list, not the orders.
            presenter.loadSpecialServices(ISATApplication.getLoginUserId());
        }
    }
}
