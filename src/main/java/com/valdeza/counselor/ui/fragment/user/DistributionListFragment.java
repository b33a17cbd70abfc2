/*
 * Lists the users returned by the doctor-assignment request in a pull-to-refresh list, keeping
 * only entries whose add status is 2. On first visibility it wires up the views, and loadData
 * shows a loading state and calls presenter.assignDoctor(2). Replies arrive as DistributionEvent
 * on the main thread, and only those whose presenter is this fragment's own fill patients and the
 * adapter. Unlike DistributionFragment3 it reads no arguments and posts no tab count.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DistributionEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DistributionListFragment extends LazyLoadFragment<UserInfoPresenter> {
    CommonSwipeRefreshLayout refreshLayout;
    TextView topCommitView;

    BaseItemAdapter adapter;
    boolean refreshing;

    @Override
    protected void onFirstVisible() {
        initViews();
    }

    private void initViews() {
        // This view belongs to the host activity, not to rootView, so the activity layout must
        // provide tv_top_commit.
        topCommitView = (TextView)getActivity().findViewById(R.id.tv_top_commit);
        topCommitView.setVisibility(View.GONE);

            TextView deleteTotalView = (TextView) rootView.findViewById(R.id.tv_delete_total);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LineUserAdapter(getContext(),listType);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        // The wrapper adds load-more handling around the item adapter and is what the list
        // displays; item clicks are still registered on the inner adapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                String tips = getResources().getString(R.string.tv_finish,0);
                // A pull just re-issues the request; setRefreshing(false) in onEvent ends the
                // spinner when the matching reply arrives.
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
                // The clicked row's index is read from patients, which assumes the adapter rows
                // are that list in the same order.
                bundle.putSerializable("list",patients.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        // A 1002 event reloads every instance before the presenter filter is applied.
        if(event.eventType == 1002){
            lazyLoad();
        }
        if (event.presenter != presenter) {
            return;
        }
        // Stopping the spinner after the filter means only this fragment's own replies end its
        // refresh.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // Entries whose add status is not 2 are dropped. For example, a reply of four
                // users with statuses [2, 2, 1, 2] leaves three rows.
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
                    // With no matching entries the adapter is not given a new list; only the page
                    // state changes to empty.
                    pageStateLayout.showEmpty();

                }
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

    @Override
    public void initData() {
        super.initData();
    }
    long listType = 2;
    public void lazyLoad() {
        // This is the single request path used by loadData, swipe refresh and event 1002.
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
