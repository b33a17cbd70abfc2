/*
 * Lists the publishers the user follows, loaded in one request with no paging, under a header
 * whose link opens the page of more publishers. Pull-to-refresh repeats the same request. The
 * result arrives on the main thread as a FavListsEvent from this fragment's presenter; it stops
 * the spinner and either fills the adapter or shows the error. Tapping a row opens that
 * publisher's page with a status value.
 */
package com.valdeza.counselor.ui.news;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.FavListsEvent;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.Publisher;
import com.valdeza.counselor.ui.adapter.AuthorAdapter;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthNumberListFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener {

    CommonSwipeRefreshLayout refreshLayout;

    AuthorAdapter authorAdapter;

    TextView focusMoreText;

    private void loadFavorites() {
        // The two numeric arguments are passed as they stand; the same call serves both the first
        // load and refresh.
        presenter.loadMyFavList(1014102L, 1000100104L);
    }

    @Override
    public void onClick(View view) {
        // Only the header link is registered with this listener, so no id check is needed.
        Navigator.openCommonPage(getContext(), MoreHealthNumberFragment.class.getName());
    }

    @Override
    public int getLayoutId2() {
        return R.layout.layout_common_swipe_refresh;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavListsEvent e) {
        // Results from other presenter instances are ignored.
        if (e.presenter != presenter) {
            return;
        }
        // The spinner stops whichever branch follows.
        refreshLayout.setRefreshing(false);
        switch (e.eventType) {
            case 1000:
                List<AuthorInfo> authors = e.newsAuthorList;
                // The adapter is given the whole list at once.
                authorAdapter.setAuthors(authors);
                break;
            case 1001:
                showEventError(e);
                break;
        }
    }

    @Override
    public void loadData() {
        loadFavorites();
    }

    @Override
    public void initData() {
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(manager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_15));
        authorAdapter = new AuthorAdapter();
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(authorAdapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites();
            }
        });
        authorAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View v, int position) {
                // The position is shifted down by one to match the single header view added to the
                // wrapper below; adding another header would need a different offset.
                AuthorInfo item = authorAdapter.getItem(position - 1);
                openPublisher(item);
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        // Marked as ended at once, since the favorites arrive in a single request and no load-more
        // listener is set.
        refreshLayout.loadMoreEnd();
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_healthnumber_head, refreshLayout, false);
        focusMoreText = (TextView) headView.findViewById(R.id.tv_focus_more);
        focusMoreText.setOnClickListener(this);
        loadMoreAdapter.addHeaderView(headView);
        super.initData();
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    private void openPublisher(Publisher publisher) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("publisher", publisher);
        // Unlike the other publisher links in this package, this one also adds a status of 1.
        bundle.putLong("status", 1L);
        Navigator.openCommonPageWithBundle(getContext(), PublisherFragment.class.getName(), bundle);
    }
}
