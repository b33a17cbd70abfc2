/*
 * Shows the user's saved news as a single-page list, with a count above it and a row that opens
 * the publisher page. Every load goes through loadNews to the presenter, which answers through
 * postEvent with the list or through notifyEvent with an error; both answers stop the refresh
 * spinner. Bus events can also trigger a reload or close the screen. Tapping an item opens a
 * detail page chosen by the item's view type, passing a copy of the item and the account from this
 * fragment's arguments.
 */
package com.valdeza.counselor.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.NewsListEvent;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.NewsListAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.MineNewsPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MineNewsFragment extends BaseFragment<MineNewsPresenter> implements EventCallback, View.OnClickListener {

    CommonSwipeRefreshLayout refreshLayout;

    TextView countText;

    RelativeLayout libraryLayout;

    NewsListAdapter newsAdapter;

    /**
     * Read from the arguments in onCreate and forwarded unchanged to every detail page; null when
     * the argument is absent.
     */
    String account;

    private void loadNews() {
        // Passes true on every call, whether for the first load, a refresh or a reload triggered
        // by the bus.
        presenter.loadFavorites(true);
    }

    public void showNews(List<News> news) {
        if (news.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            newsAdapter.setNews(news);
        }
        // The footer is always set to ended, since the whole list arrives at once.
        refreshLayout.loadMoreEnd();
    }


    @Override
    public String getTitle() {
        return getString(R.string.teaching_materials);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_mine_news;
    }

    @Override
    public void onClick(View view) {
        // Only the library row uses this listener, so it opens the publisher page without checking
        // the view or passing a bundle.
        Navigator.openCommonPage(getContext(), PublisherFragment.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            account = arguments.getString("account");
        }
    }

    @Subscribe
    public void onEvent(NewsListEvent e) {
        // Only event type 1002 triggers a reload; other types are ignored.
        switch (e.eventType) {
            case 1002:
                loadNews();
                break;
        }
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        loadNews();
    }

    @Override
    public void initData() {
        countText = (TextView) rootView.findViewById(R.id.tv_number);
        libraryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_news_library);
        libraryLayout.setOnClickListener(this);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(manager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_10));
        newsAdapter = new NewsListAdapter();
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(newsAdapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews();
            }
        });
        newsAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View v, int position) {
                News item = newsAdapter.getItem(position);
                // The copy is taken before the item is marked as viewed, so the detail page gets
                // the item as it was while the list item keeps the new flag.
                News detail = item.clone();
                item.view = true;
                Bundle bundle = new Bundle();
                bundle.putParcelable("news", detail);
                bundle.putString("account", account);
                // The adapter's view type picks the page: 1012105 opens the related-image page,
                // and any other type opens the standard detail page.
                if (1012105 == newsAdapter.getItemViewType(position)) {
                    Navigator.openCommonPageWithBundle(getContext(), RelatedImageNewsFragment.class.getName(), bundle);
                } else {
                    Navigator.openCommonPageWithBundle(getContext(), NewsDetailFragment.class.getName(), bundle);
                }
                // Redraws so the viewed flag set above shows in the list.
                newsAdapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        super.initData();
    }

    @Override
    public void postEvent(BaseEvent msg) {
        refreshLayout.setRefreshing(false);
        // Every message that reaches postEvent is treated as a NewsListEvent.
        NewsListEvent e = (NewsListEvent) msg;
        // The count shown is the size of the list just received; for example, 12 items put 12 into
        // the string's argument.
        countText.setText(getString(R.string.mine_news_lib, e.newsList.size()));
        showNews(e.newsList);
    }

    @Override
    public MineNewsPresenter createPresenter() {
        return new MineNewsPresenter(this);
    }

    @Subscribe
    public void onEvent(ImShareEvent e) {
        switch (e.eventType) {
            // Event type 1000 closes the activity; other types are ignored.
            case 1000:
                finishActivity();
                break;
        }
    }

    @Override
    public void notifyEvent(BaseEvent msg) {
        // Errors also stop the spinner, so a failed refresh does not leave it running.
        refreshLayout.setRefreshing(false);
        showEventError(msg);
    }
}
