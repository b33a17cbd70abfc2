/*
 * Shows a paged, pull-to-refresh list of plan users, each row opening that user's plan detail,
 * with a search box that leads to PlanUserSearchFragment. loadUsers asks the presenter with no
 * keyword, and the answer arrives as a PlanUserListEvent. The refresh flag, set by the pull and
 * load-more listeners, decides whether a failure shows a toast or marks the load-more footer.
 */
package com.valdeza.counselor.ui.plan;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PlanUserListEvent;
import com.valdeza.counselor.model.entity.document.PlanUser;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PlanUserAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PlanPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PlanUserListFragment extends BaseFragment<PlanPresenter> implements View.OnClickListener {

    CommonSwipeRefreshLayout refreshLayout;
    private PlanUserAdapter adapter;
    TextView searchView;

    /**
     * Starts true so the first loadData fetches page one; loadData itself does not reset it.
     */
    private boolean refresh = true;


    @Override
    public String getTitle() {
        return getString(R.string.plan_ing);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_plan_user;
    }


    @Subscribe
    public void onEvent(PlanUserListEvent event) {
        // Events from other PlanPresenter instances are ignored.
        if (event.presenter != presenter) {
            return;
        }
        // The pull spinner stops before either outcome is handled.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showUsers(event.dataList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Override
    public void initData() {
        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        // searchView is the only view that uses this fragment as its click listener, which is why
        // onClick does not check the view.
        searchView.setOnClickListener(this);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                loadUsers();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refresh = false;
                loadUsers();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(manager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        adapter = new PlanUserAdapter();
        // The list shows this load-more wrapper around PlanUserAdapter, not the adapter itself.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                PlanUser user = adapter.getItem(position);
                // Passes the plan id, 0 and the id of the user on the row, so basUserObj is
                // dereferenced for every tapped item.
                Navigator.openPlanDetailByIds(getContext(), user.planId, 0,user.basUserObj.userId);
            }
        });
        super.initData();
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        loadUsers();
    }

    public void loadUsers() {
        // Sends a null keyword, where the search screen passes the typed text.
        presenter.searchPlanUsers(refresh, null);
    }


    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter();
    }

    public void showUsers(List<PlanUser> users, boolean end) {
        // An empty page shows the empty state and leaves the adapter as it was; end chooses which
        // footer state follows.
        if (users.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            // No highlight text is given here, unlike on the search screen.
            adapter.setData(users, null);
        }
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void showErrorPage(String message) {
        // A failed load-more marks the footer, and a failed refresh shows a toast.
        if (!refresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), message);
        }
    }

    @Override
    public void onClick(View view) {
        Navigator.openCommonPage(getContext(), PlanUserSearchFragment.class.getName());
    }

}
