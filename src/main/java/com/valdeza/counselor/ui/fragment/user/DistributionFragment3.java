/*
 * Shows the list of users returned by the doctor-assignment request and reports its size to the
 * enclosing tabs. The views are built on first visibility, and each load calls
 * presenter.assignDoctor(2). The reply comes back as a DistributionEvent, and only events carrying
 * this fragment's own presenter reach the list update. That update keeps the entries with add
 * status 2 in patients, hands them to the adapter and posts a TabFragEvent with the category read
 * in onCreate. Item clicks index into the same patients list, so its order must match the
 * adapter's rows.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DistributionEvent;
import com.valdeza.counselor.event.TabFragEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.ui.activity.PatientDetailActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.LineUserAdapter;
import com.valdeza.counselor.ui.fragment.LazyLoadFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DistributionFragment3 extends LazyLoadFragment<UserInfoPresenter> {
    CommonSwipeRefreshLayout refreshLayout;
    TextView topCommitView;

    BaseItemAdapter adapter;
    boolean refreshing;

    @Override
    protected void onFirstVisible() {
        initViews();
    }

    private void initViews() {
        // The view is looked up in the host activity rather than rootView, so the activity's
        // layout must contain tv_top_commit or this line throws.
        topCommitView = (TextView)getActivity().findViewById(R.id.tv_top_commit);
        topCommitView.setVisibility(View.GONE);

            TextView deleteTotalView = (TextView) rootView.findViewById(R.id.tv_delete_total);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // listType is a field initializer (2), so it is already set when the adapter is built
        // here.
        adapter = new LineUserAdapter(getContext(),listType);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        // The swipe layout receives the LoadMoreAdapter wrapper, while the click listener below
        // goes on the inner adapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                String tips = getResources().getString(R.string.tv_finish,0);
                // A swipe just repeats the same request; the spinner is stopped in onEvent once
                // this fragment's reply arrives.
                lazyLoad();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.autoRefresh();
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Intent intent = new Intent(getContext(), PatientDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position is used directly as an index into patients, so it relies on the
                // adapter showing exactly that list in the same order.
                bundle.putSerializable("list",patients.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // loadData switches the page to its loading state before it issues the request.
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if(arguments != null) {
            arguments.getLong("status");
            // The category is kept for the TabFragEvent posted after each list update; without
            // arguments it stays null and is posted as null.
            category = arguments.getParcelable("category");
            if(category != null) {
                String para = category.getCateType();
                try {
                    Long.valueOf(para).longValue();
                } catch (Exception e) {
                    ;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        // Type 1002 triggers a reload before the presenter check, so every subscribed instance
        // reloads on it, whichever presenter sent it.
        if(event.eventType == 1002){
            lazyLoad();
        }
        if (event.presenter != presenter) {
            return;
        }
        // The spinner is stopped only after the presenter check, so replies meant for other
        // fragments leave this one refreshing.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // The list is rebuilt from scratch on each reply. For example, add statuses [2, 1,
                // 2, 0, 2] give three patients, and the TabFragEvent below then carries 3.
                patients.clear();
                for(int i = 0;i<event.assignList.size();i++){
                    if(event.assignList.get(i).getAddStatus()==2){
                        LineUser lineUser = event.assignList.get(i);
                        patients.add(lineUser);
                    }
                }
                if (patients != null && patients.size() > 0) {
                    ((LineUserAdapter) adapter).setLineUsers(patients);
                    pageStateLayout.showContent();
                    patients.size();
                } else {
                    pageStateLayout.showEmpty();

                }
                // The count is posted in both the content and the empty case, so the tab gets 0
                // when nothing passes the filter.
                EventBus.getDefault().post(
                        new TabFragEvent(category, patients != null ? patients
                                .size() : 0));
                initTitle();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        lazyLoad();
    }
    List<LineUser> patients = new ArrayList<>();
    Category category;
    @Override
    public void initData() {
        super.initData();
    }
    long listType = 2;
    public void lazyLoad() {
        // Only this call issues the request; onRefresh, loadData and event 1002 all go through it.
        presenter.assignDoctor(2);
    }
    @Override
    public int getLayoutId3() {
        return R.layout.fragment_distribution;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }
}
