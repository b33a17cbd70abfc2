/*
 * Shows a single user's info card for the category passed in the "category" argument, and lets the
 * user open the record-creation page for it. onCreate reads the category's id and type, and
 * initData builds the swipe-refresh list and the add button. The initial load, pull-to-refresh and
 * load-more all call loadData3, which asks the presenter for the user's info. The answer arrives
 * as a MyInfoEvent on the EventBus. onEvent passes on only events from this fragment's presenter
 * and hands a success to showUserInfo.
 */
package com.valdeza.counselor.ui.fragment.appoint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.adapter.PatientInfoAdapter;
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
import org.xutils.view.annotation.ViewInject;

public class HealthReportFragment extends BaseFragment<UserInfoPresenter> {

    CommonSwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.btn_add)
    ImageButton addButton;

    @ViewInject(R.id.lin_top)
    LinearLayout topLayout;

    PatientInfoAdapter adapter;

    long categoryId;
    String cateType;
    @Override
    public int getLayoutId2() {
        return R.layout.fragment_health_report;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Wraps the single user in a one-item list, the form setUsers takes. loadMoreEnd then marks
     * the list as fully loaded, so the load-more footer stops asking for further pages.
     */
    public void showUserInfo(UserInfo data) {
        List<UserInfo> userInfo = new ArrayList<>();
        userInfo.add(data);
        if (userInfo.size() == 0){
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setUsers(userInfo);
        }
        refreshLayout.loadMoreEnd();
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments may be missing or lack "category". In that case categoryId stays 0 and
        // cateType stays null, and initData then hides the add button.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Category category = arguments.getParcelable("category");
            if (category != null) {
                categoryId = category.id;
                int isSort = category.isSort;
                cateType = category.getCateType();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(MyInfoEvent event) {
        // Type 1002 is checked before the presenter filter, so a 1002 event from any sender
        // triggers a reload here.
        if(event.eventType == 1002) {
            loadData3();
        }
        // Events come from every poster on the bus. Only those carrying this fragment's own
        // presenter go on to update the view.
        if (event.presenter != presenter) {
            return;
        }
        // Stops the pull-to-refresh spinner for both outcomes: success (1000) and error (1001).
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showUserInfo(event.userObj);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        loadData3();
    }

    @Override
    public void initData() {
        // Each item is a third of the screen width left after a 98dp margin. For example, on a
        // 1080px screen where 98dp converts to 294px, each item gets (1080 - 294) / 3 = 262px.
        int margin = DensityUtil.dp2px(getContext(),98f);
        int screenWidth = DeviceUtils.getScreenWidth(getActivity());
        int adapterWidth = (screenWidth - margin) / 3;
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext
                ()));
        refreshLayout.setBackgroundResource(R.color.white);

        // LoadMoreAdapter wraps the item adapter together with the refresh layout, and the list is
        // given that wrapper rather than the inner adapter.
        adapter = new PatientInfoAdapter(adapterWidth,this);
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadData3();
            }
        });

        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadData3();
            }
        });

        refreshLayout.setAdapter(loadMoreAdapter);

        topLayout.setVisibility(View.GONE);

        // The add button shows only when the category carries a non-empty type.
        addButton.setVisibility(TextUtils.isEmpty(cateType) ? View.GONE : View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The category id travels under the "userId" key, which MedicalAddFragment reads
                // in its onCreate as the record's user.
                bundle.putLong("userId",categoryId);
                Navigator.openCommonPageWithBundle(getContext(),
                        MedicalAddFragment.class.getName(), bundle);
            }
        });

        // the last
        super.initData();
    }


    boolean isRefresh;

    /**
     * Requests the info for categoryId. The result comes back asynchronously through onEvent
     * rather than as a return value.
     */
    public void loadData3() {
        presenter.loadSimpleUserInfo(categoryId);
    }
}
