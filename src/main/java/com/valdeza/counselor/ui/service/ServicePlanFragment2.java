/*
 * Shows one service order's header and its list of service plans, and lets the user add, edit,
 * record or delete plans. The order arrives as the "order" argument in onCreate, and the header,
 * loading and click code all read it. initData binds the header and the swipe-enabled list,
 * loadData asks the presenter for the order's plans, and the answer comes back as a
 * ServicePlanListEvent. Deletion is split between a confirm dialog and the ServicePlanDelEvent
 * handler, which share deletePosition. Most event handlers ignore events whose presenter is not
 * this fragment's own.
 */
package com.valdeza.counselor.ui.service;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.FamilyInfoGetEvent;
import com.valdeza.counselor.event.ServicePlanDelEvent;
import com.valdeza.counselor.event.ServicePlanListEvent;
import com.valdeza.counselor.event.ServiePlanEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.model.entity.order.ServicePlanInfo;
import com.valdeza.counselor.ui.adapter.ServicePlanAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.contact.PatientInfoFragment;
import com.valdeza.counselor.ui.health.HealthDocumentFragment;
import com.valdeza.counselor.ui.presenter.ServicePlanPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ServiceHelper;
import com.valdeza.lib.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.greenrobot.eventbus.Subscribe;

public class ServicePlanFragment2 extends BaseFragment<ServicePlanPresenter> implements View.OnClickListener {
    ImageView packImage;
    TextView serviceName;
    TextView userName;
    TextView startTime;
    TextView progress;
    TextView patient;
    SwipeMenuRecyclerView planRecyclerView;

    ServicePlanAdapter planAdapter;
    ImageView addButton;

    ServiceOrder serviceOrder;
    /**
     * Row index of the plan awaiting deletion. It is set when the user confirms and read when the
     * delete result arrives, so a second confirmation before the first result comes back
     * overwrites it.
     */
    int deletePosition;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_service_plan;
    }

    @Override
    public String getTitle() {
        return getString(R.string.service_plan);
    }

    /**
     * Routes clicks from the header and from list rows, passing each target page its data in a
     * Bundle.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();

        if (v.getId() == R.id.iv_img) {
            // The clicked view must carry its ServicePlanInfo as its tag, and the record page
            // opens for that plan.
            ServicePlanInfo planInfo = (ServicePlanInfo) v.getTag();
            bundle.putParcelable("planInfo", planInfo);
            Navigator.openCommonPageWithBundle(getContext(), ServicePlanRecordFragment.class.getName(), bundle);
        } else if (v.getId() == R.id.iv_add) {
            // openPlanEditor opens the same page with "planInfo" instead, so only the Bundle keys
            // differ between adding and editing.
            bundle.putLong("orderId", serviceOrder.orderId);
            Navigator.openCommonPageWithBundle(getContext(), ServicePlanFragment.class.getName(), bundle);
        } else if (v.getId() == R.id.tv_patient) {
            bundle.putLong("userId", serviceOrder.clientUserObj.getUserId());
            Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // serviceOrder stays null without arguments, yet loadData, updateHeader and the click
            // handlers dereference it.
            serviceOrder = bundle.getParcelable("order");
        }
    }

    @Subscribe
    public void onEvent(ServicePlanListEvent event) {
        // Replies meant for other presenters are dropped, so only this fragment's own plan list is
        // shown.
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                //更新header
                progress.setText("服务进度：" + presenter.calcCompletionRate(event.dataList));
                // With a null or empty list the adapter keeps whatever plans it already held, and
                // only the empty state is shown.
                if (event.dataList == null || event.dataList.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    pageStateLayout.showContent();
                    planAdapter.setPlans(event.dataList);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // The loading state stays up until the ServicePlanListEvent for this order arrives.
        pageStateLayout.showLoading();
        presenter.loadPlanList(serviceOrder.orderId);
    }

    @Override
    public void initData() {
        // Views are bound and listeners set before updateHeader and super.initData(), because the
        // header code and the event handlers both use these fields.
        packImage = rootView.findViewById(R.id.iv_pack_img);
        serviceName = rootView.findViewById(R.id.tv_service_name);
        userName = rootView.findViewById(R.id.tv_user_name);
        startTime = rootView.findViewById(R.id.tv_start_time);
        progress = rootView.findViewById(R.id.tv_progress);
        patient = rootView.findViewById(R.id.tv_patient);
        addButton = rootView.findViewById(R.id.iv_add);

        addButton.setOnClickListener(this);
        patient.setOnClickListener(this);

        planRecyclerView = rootView.findViewById(R.id.recycler_view);
        planRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        planRecyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));
        planAdapter = new ServicePlanAdapter(this);

        planRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // On a swipe menu tap the menu is closed first, then the action is chosen from the plan's
        // exeUser and the tapped item's index.
        planRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menu) {
                menu.closeMenu();

                int adapterPosition = menu.getAdapterPosition();
                ServicePlanInfo plan = planAdapter.getItem(adapterPosition);
                // When exeUser is 0, item 0 is taken as edit and any other index as delete;
                // otherwise every menu item deletes. The creator below adds the edit item first,
                // and only for view type -1.
                if (plan.exeUser == 0) {
                    if (menu.getPosition() == 0) {
                        openPlanEditor(plan);
                    } else {
                        showDeleteConfirm(adapterPosition, plan);
                    }
                } else {
                    showDeleteConfirm(adapterPosition, plan);
                }
            }
        });

        addButton.setVisibility(View.VISIBLE);

        planRecyclerView.setAdapter(planAdapter);

        updateHeader();

        super.initData();
    }

    public void updateHeader() {
        // The service-type icon is passed to the loader twice, filling both default-image
        // arguments of display.
        int defaultImage = ServiceHelper.getPackIcon(serviceOrder.servType);
        ImageLoaderProvider.getInstance().display(getContext(),
                packImage, Uri.parse(serviceOrder.getServImgUrl()), true, defaultImage, defaultImage);
        serviceName.setText(serviceOrder.servName);
        userName.setText("就诊人：" + serviceOrder.sickName);
        patient.setVisibility(View.VISIBLE);
        startTime.setText("开始日期：" + serviceOrder.getAcceptTime());
    }

    /**
     * Opens the same page as the add button, but with the plan itself instead of the order id.
     */
    public void openPlanEditor(ServicePlanInfo plan) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("planInfo", plan);

        Navigator.openCommonPageWithBundle(getContext(), ServicePlanFragment.class.getName(), bundle);
    }

    @Override
    public ServicePlanPresenter createPresenter() {
        return new ServicePlanPresenter();
    }

    /**
     * Builds each row's right-hand swipe menu. Every row gets a delete item, and rows of view type
     * -1 also get an edit item ahead of it.
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Adding the edit item first puts it at menu index 0 and delete at index 1, which is
            // the layout the click listener above expects.
            if (viewType == -1) {
                SwipeMenuItem editItem = new SwipeMenuItem(getContext()); // 各种文字和图标属性设置。
                editItem.setImage(R.drawable.ic_swipe_edit);
                editItem.setWidth(DensityUtil.dp2px(getContext(), 50.0F));
                editItem.setHeight(Color.WHITE);
                editItem.setBackground(R.color.common_bg);
                rightMenu.addMenuItem(editItem);
            }

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext()); // 各种文字和图标属性设置。
            deleteItem.setImage(R.drawable.ic_swipe_delete);
            deleteItem.setWidth(DensityUtil.dp2px(getContext(), 50.0F));
            deleteItem.setHeight(Color.WHITE);
            deleteItem.setBackground(R.color.common_bg);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Nothing is sent unless the positive button is pressed; the other button only closes the
     * dialog.
     */
    private void showDeleteConfirm(int adapterPosition, ServicePlanInfo plan) {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.cancel_service_plan_tip), null);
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
                // The row index is stored before the request, so the ServicePlanDelEvent handler
                // knows which row to remove.
                showLoading();
                deletePosition = adapterPosition;
                presenter.deletePlan(plan.planId);
            }
        });
    }

    @Subscribe
    public void onEvent(ServicePlanDelEvent event) {
        if (event.presenter != presenter) {
            return;
        }

        // The progress shown on confirm is dismissed for both success and failure.
        dismissProgress();

        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.delete_success);
                // The row is removed by the index recorded at confirm time, not by plan id, so the
                // list must not have changed order since then.
                planAdapter.remove(deletePosition);
                // Deleting the last plan switches the page to its empty state.
                if (planAdapter.getItemCount() == 0) {
                    pageStateLayout.showEmpty();
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * Opens the health document page with the order's patient name and the given family info; the
     * caller's Bundle has both keys added to it.
     */
    public void openFamilyInfo(Bundle bundle, FamilyInfo familyInfo) {
        bundle.putString("name", serviceOrder.sickName);
        bundle.putParcelable("familyInfo", familyInfo);
        Navigator.openCommonPageWithBundle(getContext(), HealthDocumentFragment.class.getName(), bundle);
    }

    @Subscribe
    public void onEvent(ServiePlanEvent event) {
        switch (event.eventType) {
            case 1000:
                planAdapter.updatePlan(event.servPlanObj);
                // When a plan lands in an empty list, the page leaves its empty state.
                if (planAdapter.getItemCount() > 0) {
                    pageStateLayout.showContent();
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(FamilyInfoGetEvent event) {
        // Only family info that this presenter requested opens the health document page.
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                openFamilyInfo(new Bundle(), event.familyObj);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
