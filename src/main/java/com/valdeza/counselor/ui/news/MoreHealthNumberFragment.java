/*
 * Shows a two-column browser of publishers: categories on the left, loaded as a cached dictionary
 * list, and the publishers of the selected category on the right. When the categories arrive, the
 * first one is selected by calling the left adapter's own click listener. That listener marks the
 * row, records selectedNewsId and either shows cached publishers or asks the presenter for them.
 * Each answer is stored in authorsByNews under the id selected when it arrives, so going back to a
 * category skips the request. The search menu item opens the news search.
 */
package com.valdeza.counselor.ui.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.SearchResultEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.Filter;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.Publisher;
import com.valdeza.counselor.ui.adapter.AuthorAdapter;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.FilterAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AuthorListPresenter;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class MoreHealthNumberFragment extends BaseFragment<AuthorListPresenter> {

    RecyclerView leftRecycler, rightRecycler;
    FilterAdapter leftAdapter;
    AuthorAdapter authorAdapter;

    /**
     * Caches publisher lists by category id; it is filled only from SearchResultEvent answers.
     */
    Map<Long, List<AuthorInfo>> authorsByNews = new HashMap<>();
    /**
     * -1 means no category is selected yet; answers that arrive then are shown but not cached.
     */
    long selectedNewsId = -1;

    private void loadDictList() {
        // A separate presenter instance makes this request, so onEvent matches its answer by tab
        // id rather than by presenter.
        UserInfoPresenter presenter = new UserInfoPresenter();
        presenter.loadDictWithCache(1017L, 0l);
    }

    @Override
    public void onCommitClicked() {
        Navigator.openNewsSearchAt(getContext(), null, 1);
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_search;
    }

    @Override
    public String getTitle() {
        return getString(R.string.more_health_number);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_more_health_number;
    }

    @Subscribe
    public void onEvent(DictListEvent e) {
        // Dictionary events for other tab ids are ignored.
        if (e.tabId != 1017L) {
            return;
        }
        switch (e.eventType) {
            case 1000:
                ArrayList<Dict> dictList = e.dictList;
                List<Filter> filters = new ArrayList<>();
                // The dictionary entries go straight into the Filter list, since Dict is a Filter
                // type.
                filters.addAll(dictList);
                leftAdapter.setFilters(filters);
                if (filters.size() > 0) {
                    //默认选中第一个
                    leftAdapter.onItemClickListener.onItemClick(null, null, 0);
                }
                // Content is shown even when the category list is empty.
                pageStateLayout.showContent();
                break;
            case 1001:
                showEventError(e);
                break;
        }
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        loadDictList();
    }

    @Override
    public void initData() {
        leftRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_left);
        rightRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_right);

        leftRecycler.setLayoutManager(createLayoutManager());
        rightRecycler.setLayoutManager(createLayoutManager());

        leftAdapter = new FilterAdapter(false, R.drawable.list_gray_white_selector);
        leftAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View v, int position) {
                leftAdapter.selectedPosition = position;
                leftAdapter.notifyDataSetChanged();

                // This listener reads only the position, which is why the automatic first
                // selection can pass null for the holder and the view.
                Filter item = leftAdapter.getItem(position);
                selectedNewsId = item.getId();
                List<AuthorInfo> authors = authorsByNews.get(selectedNewsId);
                // A missing cache entry triggers a request whose answer comes back as a
                // SearchResultEvent; a cached list is shown at once.
                if (authors == null) {
                    presenter.requestAuthors(true, null, selectedNewsId, 0);
                } else {
                    authorAdapter.setAuthors(authors);
                }
            }
        });
        leftRecycler.setAdapter(leftAdapter);

        authorAdapter = new AuthorAdapter();
        authorAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View v, int position) {
                AuthorInfo item = authorAdapter.getItem(position);
                openPublisher(item);
            }
        });
        rightRecycler.setAdapter(authorAdapter);
        rightRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_15));
        super.initData();
    }

    public LinearLayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    private void openPublisher(Publisher publisher) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("publisher", publisher);
        Navigator.openCommonPageWithBundle(getContext(), PublisherFragment.class.getName(), bundle);
    }

    @Override
    public AuthorListPresenter createPresenter() {
        return new AuthorListPresenter();
    }

    @Subscribe
    public void onEvent(SearchResultEvent event) {
        // Only answers from this fragment's presenter are handled.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                List<AuthorInfo> authors = event.newsAuthorList;
                List<AuthorInfo> list = new ArrayList<>();
                // The answer is copied into a new list, and both the cache and the adapter hold
                // that copy rather than the event's list.
                list.addAll(authors);
                // For example, with category 5 selected the list is cached under key 5, and the
                // next tap on category 5 shows it without a request.
                if (selectedNewsId != -1) {
                    authorsByNews.put(selectedNewsId, list);
                }
                authorAdapter.setAuthors(list);
                break;
            case 1001:
                // The error text comes from Navigator.errorMessageOf and is shown as a toast,
                // leaving the current list in place.
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
        }
    }
}
