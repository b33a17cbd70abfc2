/*
 * Lists the line users assigned to this account in a lazily loaded page, keeping only those whose
 * add status is 3, and opens a patient detail screen for the one tapped. On first visibility,
 * initViews builds the list and its adapters and then calls loadData, which shows the loading
 * state and calls lazyLoad to send the request through the presenter. Results come back as
 * DistributionEvent on the main thread. Only events from this fragment's own presenter change the
 * list. A pull-to-refresh gesture, or an event of type 1002 from any source, sends the same
 * request again.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DistributionEvent;
import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.ui.activity.PatientDetailActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.LineUserAdapter;
import com.valdeza.counselor.ui.adapter.LineUserSelectAdapter;
import com.valdeza.counselor.ui.fragment.LazyLoadFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DistributionFragment5 extends LazyLoadFragment<UserInfoPresenter> implements LineUserSelectAdapter.SelectionListener {

    /**
     * Passes the tapped user to PatientDetailActivity under the "list" key. The click position is
     * used directly as an index into lineUsers, so this relies on the adapter showing that list in
     * the same order.
     */
    class UserClickListener implements BaseItemAdapter.OnItemClickListener {
        UserClickListener() {
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
            Intent intent = new Intent(DistributionFragment5.this.getContext(), PatientDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", DistributionFragment5.this.lineUsers.get(position));
            intent.putExtras(bundle);
            DistributionFragment5.this.startActivity(intent);
        }
    }

    /**
     * Reloads on a pull gesture by calling lazyLoad directly, which skips the full-page loading
     * state that loadData shows.
     */
    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        RefreshListener() {
        }

        @Override
        public void onRefresh() {
            DistributionFragment5.this.refreshing = true;
            DistributionFragment5.this.getResources().getString(R.string.tv_finish,
                    new Object[]{Integer.valueOf(0)});
            DistributionFragment5.this.lazyLoad();
        }
    }

    CommonSwipeRefreshLayout swipeRefreshLayout;
    BaseItemAdapter adapter;
    long status = 3;
    boolean refreshing;
    /**
     * Holds the filtered rows. Each result event of type 1000 rebuilds it, and click positions
     * index into it.
     */
    List<LineUser> lineUsers = new ArrayList();
    TextView tvCommit;

    public DistributionFragment5() {
    }

    private void initViews() {
        this.tvCommit = (TextView) getActivity().findViewById(R.id.tv_top_commit);
        // The value 8 is View.GONE. The view is looked up in the host activity rather than in
        // rootView, so this hides the activity's top commit button while this page is set up.
        this.tvCommit.setVisibility(8);

        TextView tv_delete_total = (TextView) this.rootView.findViewById(R.id.tv_delete_total);
        this.swipeRefreshLayout = (CommonSwipeRefreshLayout) this.rootView.findViewById(R.id.swipeRefreshLayout);
        this.swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is wrapped in a LoadMoreAdapter before being attached, so the RecyclerView
        // sees the wrapper. The fragment keeps this inner reference so it can push data in and
        // cast it back to LineUserAdapter in onEvent.
        this.adapter = new LineUserAdapter(getContext(), this.status);

        this.swipeRefreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(this.adapter, this.swipeRefreshLayout);
        this.swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
        this.swipeRefreshLayout.setAdapter(loadMoreAdapter);
        this.swipeRefreshLayout.autoRefresh();
        this.adapter.setOnItemClickListener(new UserClickListener());
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        // This check runs before the presenter check, so a type 1002 event from any presenter
        // triggers a reload.
        if (event.eventType == 1002) {
            lazyLoad();
        }
        if (event.presenter == this.presenter) {
            // The refresh spinner stops for every event from this presenter, error events
            // included.
            this.swipeRefreshLayout.setRefreshing(false);
            switch (event.eventType) {
                case 1000:
                    // The list is cleared before it is refilled so rows from the last load don't
                    // stay. For example, if 5 users arrive and 2 of them have add status 3, the
                    // list ends with those 2.
                    this.lineUsers.clear();
                    // only users with add status 3 are listed
                    for (int i = 0; i < event.assignList.size(); i++) {
                        if (event.assignList.get(i).getAddStatus() == 3) {
                            this.lineUsers.add(event.assignList.get(i));
                        }
                    }
                    LineUserAdapter lineUserAdapter = (LineUserAdapter) this.adapter;
                    List list = this.lineUsers;
                    // When no user passes the filter, the empty state is shown and setLineUsers is
                    // not called on this path.
                    if (list == null || list.size() <= 0) {
                        this.pageStateLayout.showEmpty();
                    } else {
                        lineUserAdapter.setLineUsers(this.lineUsers);
                        this.pageStateLayout.showContent();
                        if (this.lineUsers.size() == 10) {
                        }
                    }
                    // initTitle runs after both the empty and the filled branch of the type 1000
                    // result.
                    initTitle();
                    return;
                case 1001:
                    showEventError(event);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        this.pageStateLayout.showLoading();
        lazyLoad();
    }

    @Override
    protected void onFirstVisible() {
        initViews();
        Log.v("3", "3");
    }

    @Override
    public void onSelectionChanged(int total, List<LineUser> selectedLineUsers) {
    }

    @Override
    public int getLayoutId3() {
        return R.layout.fragment_distribution;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Sends the request only. Its result arrives later through onEvent.
     */
    public void lazyLoad() {
        this.presenter.assignDoctor(2);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }
}
