/*
 * Lists news items either for one category with its filters or, when the category's type is
 * "collect", from the user's favorites. onCreate copies the request fields out of the "category"
 * argument, and initData wires the list, pull-to-refresh and load-more. Both gestures and loadData
 * set isRefresh, then call loadNewsList. Results come back through the EventCallback methods:
 * postEvent carries a news page or a finished share, and notifyEvent carries the error paths.
 * Tapping an item either shares it straight to account or opens a detail page chosen by its view
 * type.
 */
package com.valdeza.counselor.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.NewsListEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.NewsListAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.MineNewsPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

/**
* @description: 资料列表，按分类或收藏加载
*/

public class NewsListFragment extends BaseFragment<MineNewsPresenter> implements EventCallback {

    CommonSwipeRefreshLayout refreshLayout;
    LinearLayout topLayout;
    NewsListAdapter adapter;
    boolean isRefresh = true;
    /**
     * Set in onCreate when the category's cateType is "collect"; it switches loading to favorites
     * and shows the top bar.
     */
    boolean collect = false;

    //请求参数
    long categoryId;
    long authorId;
    long orgId;
    String cateType;
    int type;
    String key;
    Category category;
    String account;//直接分享，不进入详情

    private void loadNewsList() {

        // Favorites take only isRefresh; every other list passes all request fields together with
        // isRefresh.
        if (collect) {
            presenter.loadFavorites(isRefresh);
        } else {
            presenter.loadNews(isRefresh, categoryId, authorId, orgId, cateType, key,type);
        }
    }

    @Override
    public void showErrorPage(String errMessage) {
        if (!isRefresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(),errMessage);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.mine_teaching_materials);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle=getArguments();
        // A bundle must carry a "category" with a non-null cateType, since both are dereferenced
        // here; authorId, orgId and type become 0 when those keys are absent.
        if(null!=bundle){
            category = bundle.getParcelable("category");
            collect = category.getCateType().equals("collect");//我的收藏
            account = category.account;
            authorId = bundle.getLong("authorId");
            orgId = bundle.getLong("orgId");
            type = bundle.getInt("type");

            categoryId=category.id;
            key=category.key;
            cateType=category.getCateType();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // commitNews runs on every resume, including the return from a detail page opened by a
        // tap.
        if(null!=presenter){
            presenter.commitNews();//提交浏览
        }
    }

    @Override
    public void loadData() {
        isRefresh = true;
        // Unlike the author list, the full-page loading state is shown on every full load, even
        // when rows already exist.
        pageStateLayout.showLoading();
        loadNewsList();
    }

    @Override
    public void initData() {

        topLayout = (LinearLayout)rootView.findViewById(R.id.lin_top);
        topLayout.setVisibility(collect ? View.VISIBLE : View.GONE);//收藏显示提示收藏topbar

        refreshLayout=(CommonSwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(layoutManager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(),
                R.dimen.divider, R.dimen.divider_10));
        adapter = new NewsListAdapter();
        LoadMoreAdapter loadMoreAdapter=new LoadMoreAdapter(adapter,refreshLayout);
        // Pull-to-refresh and load-more share loadNewsList and differ only in the isRefresh value
        // they set first.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadNewsList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh=false;
                loadNewsList();
            }
        });
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                News news=adapter.getItem(position);

                if(!TextUtils.isEmpty(account)){
                    presenter.shareNews(news.newsId,account);//直接分享
                }else {
                    // The copy is taken before view is set, so the opened page receives the item
                    // as it was. The list's own item is marked viewed and redrawn by
                    // notifyDataSetChanged.
                    News n = news.clone();
                    news.view=true;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("news", n);
                    // Items whose adapter view type is 1012105 open RelatedImageNewsFragment;
                    // every other type opens NewsDetailFragment.
                    if (1012105 == adapter.getItemViewType(position)) {
                        Navigator.openCommonPageWithBundle(getContext(), RelatedImageNewsFragment.class.getName(), bundle);
                    } else {
                        Navigator.openCommonPageWithBundle(getContext(), NewsDetailFragment.class.getName(), bundle);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        super.initData();
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void showNewsList(List<News> newsList, boolean end) {
        if (newsList.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setNews(newsList);
        }
        // The footer state follows end even when the page was empty.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public MineNewsPresenter createPresenter() {
        return new MineNewsPresenter(this);
    }

    @Override
    public void notifyEvent(BaseEvent baseEvent) {
        // A share reaching this path is shown as its error message and the page stays open; any
        // other event first stops the refresh spinner, then goes to showEvent.
        if(baseEvent instanceof ImShareEvent){
            ToastUtil.show(getContext(),Navigator.errorMessageOf(getContext(),baseEvent));
        }else {
            refreshLayout.setRefreshing(false);
            showEvent(baseEvent, true);
        }
    }

    @Override
    public void postEvent(BaseEvent baseEvent) {
        // A completed share shows a success toast and closes the activity. Any other event must be
        // a NewsListEvent, since it is cast without a check; the spinner is stopped before the
        // list is shown.
        if(baseEvent instanceof ImShareEvent){
            ToastUtils.showIconToast(getContext(),R.string.send_success,R.drawable.ic_recharge_success);
            finishActivity();
        }else {
            refreshLayout.setRefreshing(false);
            NewsListEvent newsListEvent = (NewsListEvent) baseEvent;
            showNewsList(newsListEvent.newsList, newsListEvent.end);
        }
    }
}
