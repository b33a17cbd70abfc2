/*
 * Shows a paged list of authors matching a search key, fed by AuthorListPresenter through
 * EventBus. onCreate reads key and title from the arguments, and initData builds the list with a
 * load-more footer. loadData and the load-more listener each set isRefresh before calling
 * loadAuthors. Results arrive in onEvent, which ignores events from other presenters and passes
 * lists to showAuthorList. isRefresh is shared state: showErrorPage reads it to choose between a
 * failed footer and a toast. Tapping an author opens PublisherFragment with that author in the
 * bundle.
 */
package com.valdeza.counselor.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SearchResultEvent;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.ui.adapter.AuthorAdapter;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AuthorListPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
* @description: 作者列表
*/

public class AuthorListFragment extends BaseFragment<AuthorListPresenter> {

    CommonSwipeRefreshLayout refreshLayout;
    AuthorAdapter adapter;
    String key;
    String title;
    /**
     * True for a first load and false for a load-more; it is set before every loadAuthors call and
     * read again when an error comes back.
     */
    boolean isRefresh = true;

    public void showAuthorList(List<AuthorInfo> authors, boolean isEnd) {
        // An empty result shows the empty page and leaves the adapter as it was; isEnd still
        // decides the footer state in either case.
        if (authors.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setAuthors(authors);
        }
        if (isEnd) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void showErrorPage(String errMessage) {
        // A failed load-more marks the footer as failed, so the list stays on screen; a failed
        // first load only shows a toast.
        if (!isRefresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), errMessage);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Arguments are optional; without them key and title stay null, and an empty title later
        // hides the top bar in initData.
        Bundle bundle = getArguments();
        if (null != bundle) {
            key = bundle.getString("key");
            title = bundle.getString("title");
        }
    }

    @Subscribe
    public void onEvent(SearchResultEvent authorListEvent) {
        // Every subscribed instance receives each SearchResultEvent, so comparing presenters keeps
        // this list from showing results requested by another fragment.
        if(authorListEvent.presenter!=presenter){
            return;
        }
        switch (authorListEvent.eventType) {
            case 1000:
                showAuthorList(authorListEvent.newsAuthorList, authorListEvent.end);
                break;
            case 1001:
                showEvent(authorListEvent, true);
                break;
        }
    }

    @Override
    public void loadData() {
        isRefresh = true;
        loadAuthors();
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(title)) {
            rootView.findViewById(R.id.lin_top).setVisibility(View.GONE);
        }
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is switched off, so requests come only from loadData and the load-more
        // listener.
        refreshLayout.setEnabled(false);
        adapter = new AuthorAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(),
                R.dimen.divider, 0));
        refreshLayout.setLayoutManager(layoutManager);
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadAuthors();
            }
        });
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                AuthorInfo publisher = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("publisher", publisher);
                Navigator.openCommonPageWithBundle(getContext(), PublisherFragment.class.getName(), bundle);
            }
        });
        // The base initData is called only after refreshLayout and adapter have been assigned.
        super.initData();
    }

    public void loadAuthors() {
        // The full-page loading state appears only while the list has no rows, so a load-more
        // keeps the current rows visible.
        if (adapter.getItemCount() == 0) {
            pageStateLayout.showLoading();
        }
        presenter.searchAuthors(isRefresh, key);
    }

    @Override
    public AuthorListPresenter createPresenter() {
        return new AuthorListPresenter();
    }
}
