/*
 * Shows one user's info through UserInfoAdapter in a swipe-to-refresh list. The id sent to the
 * presenter is the id of the "category" argument. The first load, pull-to-refresh and load-more
 * all call the same loadSimpleUserInfo, and the MyInfoEvent reply is wrapped in a one-item list
 * for the adapter. Row actions open the group, description or relation pages with the first user's
 * fields, and certain tag and contact events reload the page.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ContactTagListEvent;
import com.valdeza.counselor.event.ImTagAddEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.adapter.UserInfoAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PatientRecordReportFragment extends BaseFragment<UserInfoPresenter> implements UserInfoAdapter.OnUserActionListener {

    long categoryId;
    boolean isRefresh;
    UserInfoAdapter adapter;
    CommonSwipeRefreshLayout refreshLayout;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_patient_record_report;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The category's id is kept as categoryId, and loadUserInfo later sends it as the user
            // id. With no arguments or no category it stays 0.
            Category category = bundle.getParcelable("category");
            if (category != null) {
                categoryId = category.id;
                int isSort = category.isSort;
                category.getCateType();

            }
        }
    }

    @Override
    public void initData() {
        int margin = DensityUtil.dp2px(getContext(), 98);
        // Splits the screen width, less 98dp, into three cells. At 1080px and density 3 this is
        // (1080 - 294) / 3 = 262px.
        int cellWidth = (DeviceUtils.getScreenWidth(getActivity()) - margin) / 3;

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setBackgroundResource(R.color.white);
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10));
        adapter = new UserInfoAdapter(cellWidth,this,this);

        // The list is shown through the load-more wrapper; refresh and load-more both re-request
        // the same single record.
        LoadMoreAdapter wrapAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadUserInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadUserInfo();
            }
        });
        refreshLayout.setAdapter(wrapAdapter);
        super.initData();
    }

    @Override
    public void loadData() {
        // Shows the loading state before the request; a successful reply switches to content in
        // addUserInfo.
        pageStateLayout.showLoading();
        loadUserInfo();
    }

    public void loadUserInfo() {
        presenter.loadSimpleUserInfo(categoryId);
    }

    /**
     * Wraps the single returned user in a one-element list before giving it to the adapter. It
     * then ends the load-more indicator that onLoadMore may have started.
     */
    public void addUserInfo(UserInfo entity) {
        List<UserInfo> patients = new ArrayList<UserInfo>();
        patients.add(entity);
        if (patients.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setUsers(patients);

        }
        refreshLayout.loadMoreComplete();
    }

    @Override
    public void onUserAction(List<UserInfo> users, View view) {
        Bundle args = new Bundle();//跳转传输参数
        switch (view.getId()) {
            case R.id.re_group:
                args.putLong("setId", users.get(0).setid);
                args.putLong("userId", users.get(0).getUserId());
                Navigator.openCommonPageWithBundle(getContext(), GroupAddFragment2.class.getName(), args);
                break;
            case R.id.re_mark:
                args.putLong("userId", users.get(0).getUserId());
                args.putString("remarks", users.get(0).remarks);
                args.putString("describe", users.get(0).describe);
                args.putInt("type", 2);
                Navigator.openCommonPageWithBundle(getContext(), ImMarkFragment.class.getName(), args);
                break;
            case R.id.re_more_message:
                args.putLong("userId", categoryId);
                args.putString("remarks", users.get(0).remarks);
                args.putString("describe", users.get(0).describe);
                args.putString("account",users.get(0).getIMAccount());
                Navigator.openCommonPageWithBundle(getContext(), DeleteRelationFragment.class.getName(), args);
                break;


        }
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        // A 1002 event reloads whichever presenter posted it, because this check comes before the
        // presenter filter.
        if(event.eventType == 1002){
            loadUserInfo();
        }
        if (event.presenter != presenter) {
            return;
        }
        // Stops the refresh spinner for any event from this fragment's presenter, including errors
        // and 1002 events.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                addUserInfo(event.userObj);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ImTagAddEvent event) {
        if (event.eventType == 1000) {
            loadData();
        }
    }

    @Subscribe
    public void onEvent(ContactTagListEvent event) {
        // Contact-tag list events of type 1002 reload the page through loadData, with its loading
        // state.
        if (event.eventType == 1002) {
            loadData();
        }
    }

}
