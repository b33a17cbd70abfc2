/*
 * Shows the list of groups for the logged-in user's organization, loaded in one request instead of
 * pages. initView builds the list with load-more turned off, and loadData and pull-to-refresh call
 * loadGroupList. The presenter's reply arrives as a TeamWork1Event, whose data goes to the
 * adapter. Taps open either the statistics page or the detail page for the tapped group.
 */
package com.valdeza.counselor.ui.teamwork;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TeamWork1Event;
import com.valdeza.counselor.model.entity.work.TeamWork1Info;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.TeamWorkAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;

import org.greenrobot.eventbus.Subscribe;

//圈子列表
public class MyTeamWorkFragment extends BaseFragment<CounselorRequestPresenter> {



    CommonSwipeRefreshLayout refreshLayout;
    TeamWorkAdapter adapter;
    LoadMoreAdapter wrapperAdapter;

    boolean isRefresh;

    /**
     * Sends the login user id and the orgId from ISATApplication.getDoctorDetail() to the
     * presenter; no page number is involved.
     */
    private void loadGroupList() {

        long userId=ISATApplication.getLoginUserId();
        if(String.valueOf(ISATApplication.getDoctorDetail().orgId)!=null) {
            long orgId = ISATApplication.getDoctorDetail().orgId;
            presenter.loadGroupList(userId, orgId);
        }
    }

    private void initView(){
        refreshLayout = (CommonSwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TeamWorkAdapter();
        // The wrapper is used here as well, so header counts and the footer calls work as in the
        // paged lists.
        wrapperAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                loadGroupList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh=false;
                loadGroupList();
            }
        });
        refreshLayout.setAdapter(wrapperAdapter);
        // Load-more is switched off after the adapter is set, so only pull-to-refresh reloads; the
        // load-more listener above stays registered.
        refreshLayout.disableLoadMore();
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int rawPosition) {
                // Raw positions include the wrapper's headers, so they are shifted to item
                // indexes.
                int position = rawPosition - wrapperAdapter.getHeaderCount();
                TeamWork1Info item = adapter.getItem(position);

                // The ll_statis area opens GroupStatisticsFragment, while both ll and ll_coming
                // open GroupDetailFragment; each passes the tapped group as "list".
                if (view.getId() == R.id.ll_statis) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("list",item);
                    Navigator.openCommonPageWithBundle(getContext(), GroupStatisticsFragment.class.getName(),
                            bundle);

                } else if (view.getId() == R.id.ll) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("list",item);
                    Navigator.openCommonPageWithBundle(getContext(), GroupDetailFragment.class.getName(),
                            bundle);

                }else if (view.getId() == R.id.ll_coming) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("list",item);
                    Navigator.openCommonPageWithBundle(getContext(), GroupDetailFragment.class.getName(),
                            bundle);

                }
            }
        });
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Subscribe
    public void onEvent(TeamWork1Event event) {
        // This is handled before the presenter check, so a 1002 from another screen reloads the
        // groups.
        if(event.eventType==1002){
            loadGroupList();
        }
        if (event.presenter != presenter)
        {
            return;
        }
        // Stops the spinner for both success and error replies to this presenter.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:

                // An empty reply shows the empty state without touching the adapter; otherwise the
                // content is shown and the new list goes to the adapter.
                if (event.data.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    pageStateLayout.showContent();
                    adapter.setSignList(event.data);
                }
                // Ends any load-more footer state, the same way the paged lists do.
                refreshLayout.loadMoreComplete();
                break;
            case 1001:
                showEventError(event);
                break;

        }

    }

    @Override
    public void loadData() {
        // Shows the loading state until the first TeamWork1Event reply arrives.
        pageStateLayout.showLoading();
        loadGroupList();
    }

    @Override
    public void initData() {
        // The list and its listeners are set up before the base class's initData.
        initView();
        super.initData();
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_myteamwork;
    }
}
