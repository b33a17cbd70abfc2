/*
 * Shows a paged list of answers for one category, filtered by the category's id and its account
 * value. initData takes the category from the "category" argument, and initView then builds the
 * list. loadData, pull-to-refresh, load-more and a 1002 event all go through loadAnswers. Each
 * reply reaches onEvent as an InviteAnswerEvent, where isRefresh decides whether dataList is
 * cleared and page reset before new items are appended; row taps open the detail page and
 * share-icon taps open the reply page.
 */
package com.valdeza.counselor.ui.teamwork;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.InviteAnswerEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.work.InviteAnswerList;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.InviteAnswer1Adapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class InviteAnswerListFragment extends BaseFragment<CounselorRequestPresenter> {



    CommonSwipeRefreshLayout refreshLayout;
    InviteAnswer1Adapter adapter;
    LoadMoreAdapter wrapperAdapter;
    Category category;

    /**
     * Records which kind of request is in flight, so the reply handler knows whether to clear or
     * append.
     */
    boolean isRefresh =true;
    /**
     * Starts at 1; after each successful reply it holds the number of the page to ask for next.
     */
    private long page = 1;
    /**
     * All items loaded so far; after each non-empty page the whole list goes to the adapter.
     */
    private ArrayList<InviteAnswerList> dataList  = new ArrayList<>();

    /**
     * Every request here uses type 2, sends the category id as a string and converts
     * category.account with Long.valueOf; the category name plays no part.
     */
    private void loadAnswers() {

        long userId=ISATApplication.getLoginUserId();
         presenter.loadInviteAnswersByCategory(isRefresh, userId, page, 2,String.valueOf(category.getId()),Long
                 .valueOf(category.account));
    }

    private void initView(){
         refreshLayout = (CommonSwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(),
                R.dimen.divider_10, 0));
         adapter = new InviteAnswer1Adapter(getContext());
         // The list shows the wrapper, which adds the load-more footer and any header rows around
         // the item adapter.
         wrapperAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                loadAnswers();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh=false;
                loadAnswers();
            }
        });
        refreshLayout.setAdapter(wrapperAdapter);

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int rawPosition) {
                // Header rows shift raw positions, so subtracting the header count gives the index
                // into the item adapter.
                int position = rawPosition - wrapperAdapter.getHeaderCount();
                InviteAnswerList item = adapter.getItem(position);

                if (view.getId() == R.id.ll) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("list",item);
                    Navigator.openCommonPageWithBundle(getContext(), WorkStatusResponseFragment.class.getName(),
                            bundle);

                } else if (view.getId() == R.id.iv_share) {
                    // The reply page receives this item's conId as "conId" and
                    // ISATApplication.getLoginUserId() as "userid", both converted to long.
                    Bundle bundle = new Bundle();
                    bundle.putLong("conId",Long.valueOf(item.getConId()));
                    // The share page receives the session tid as "userid", not the id from
                    // ISATApplication.getLoginUserId().
                    bundle.putLong("userid",Long.valueOf(ISATApplication.getLoginUserId()));
                    Navigator.openCommonPageWithBundle(getContext(), PublishAnswerFragment.class.getName(),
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
    public void onEvent(InviteAnswerEvent event) {
        // A 1002 event is posted by PublishAnswerFragment after a successful publish. It reloads
        // this list from the first page whatever presenter it carries.
        if(event.eventType==1002){
            isRefresh=true;
            loadAnswers();
        }
        if (event.presenter != presenter)
        {
            return;
        }
        // This comes after the presenter check, so replies meant for other fragments leave this
        // spinner alone.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                pageStateLayout.showContent();
                List<InviteAnswerList> list = event.data.getList();
                // A refresh reply discards earlier pages and sets page to 1, so the increment
                // below gives 2. A load-more reply keeps them and moves page on by one, for
                // example from 2 to 3.
                if(isRefresh){
                    dataList.clear();
                    page=1;
                }
                page++;
                if(list!=null&&list.size()>0){
                    dataList.addAll(list);
                    adapter.setSignList(dataList);
                }
                // Shown only when no items have been gathered at all, so an empty later page
                // leaves earlier items visible.
                if (dataList.size() == 0) {
                    pageStateLayout.showEmpty();
                }
                refreshLayout.loadMoreComplete();
                break;
            case 1001:
                // Errors leave dataList and page unchanged, so the next load-more asks for the
                // same page again.
                showEventError(event);
                break;

        }

    }

    @Override
    public void loadData() {
        // Always restarts from the first page and shows the loading state until the reply arrives.
        isRefresh=true;
        pageStateLayout.showLoading();
        loadAnswers();
    }

    @Override
    public void initData() {
        // The "category" argument is required. Without it loadAnswers throws on category.getId().
        category= getArguments().getParcelable("category");
        // Runs after the category is read, since the listeners set here call loadAnswers.
        initView();
        super.initData();
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_inviteanswer;
    }
}
