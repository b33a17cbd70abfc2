/*
 * Shows a paged list of answers within one group, ordered 0 or 1 depending on whether the name of
 * the "category" argument ends in "最热" or "最新". After initData reads the category and initView
 * wires the list, loadData, pull-to-refresh and load-more each call loadAnswers. loadAnswers
 * requests the current page and sends the category id as the group. Replies come back as
 * InviteAnswerEvent, and onEvent resets or extends dataList and the page counter based on
 * isRefresh before giving the whole list to the adapter.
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

//最热最新用这个加载
public class HotNewAnswerFragment extends BaseFragment<CounselorRequestPresenter> {



    CommonSwipeRefreshLayout refreshLayout;
    InviteAnswer1Adapter adapter;

    LoadMoreAdapter wrapperAdapter;
    Category category;

    /**
     * Written before every request and read when its reply arrives: true means the reply replaces
     * the list, false means it is appended.
     */
    boolean isRefresh =true;
    /**
     * Page to request next; onEvent sets it to one past the page just received.
     */
    private long page = 1;
    private ArrayList<InviteAnswerList> dataList  = new ArrayList<>();

    /**
     * Sends 0 for a name ending in "最热" and 1 for "最新", with category.getId() alongside; any other
     * name sends no request.
     */
    private void loadAnswers() {

        long userId=ISATApplication.getLoginUserId();
        if(category.getCateName().endsWith("最热")) {
            presenter.loadInviteAnswersByGroup(isRefresh, userId, page, 0,category.getId());
        }else if(category.getCateName().endsWith("最新")){
            presenter.loadInviteAnswersByGroup(isRefresh, userId, page, 1,category.getId());
        }
    }

    private void initView(){
         refreshLayout = (CommonSwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(),
                R.dimen.divider_10, 0));
         adapter = new InviteAnswer1Adapter(getContext());
         // Only the wrapper is attached to the list, so click positions are offset by its headers
         // and load-more is driven through it.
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
                // Converts the wrapper's position to an item index; with no headers the two are
                // equal.
                int position = rawPosition - wrapperAdapter.getHeaderCount();
                InviteAnswerList item = adapter.getItem(position);

                // Tapping the row passes the whole item to the detail page; the share icon passes
                // only conId and the current login user id, both as longs.
                if (view.getId() == R.id.ll) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("list",item);
                    Navigator.openCommonPageWithBundle(getContext(), WorkStatusResponseFragment.class.getName(),
                            bundle);

                } else if (view.getId() == R.id.iv_share) {
                    Bundle bundle = new Bundle();

                    bundle.putLong("conId",Long.valueOf(item.getConId()));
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
        // This is handled before the presenter check, so the publish screen's 1002 event refreshes
        // this list too and restarts it at page 1.
        if(event.eventType==1002){
            isRefresh=true;
            loadAnswers();
        }
        // Only replies to this fragment's own presenter go past this point.
        if (event.presenter != presenter)
        {
            return;
        }
        // Every reply to this presenter, success or error, stops the pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                pageStateLayout.showContent();
                List<InviteAnswerList> list = event.data.getList();
                // Example: a load-more while page is 3 requests page 3, and its reply keeps the
                // list, appends, and sets page to 4. A refresh reply instead clears the list and
                // leaves page at 2.
                if(isRefresh){
                    dataList.clear();
                    page=1;
                }
                page++;
                // Null or empty pages leave the adapter as it was; the empty state appears only
                // when nothing has been gathered.
                if(list!=null&&list.size()>0){
                    dataList.addAll(list);
                    adapter.setSignList(dataList);
                }
                if (dataList.size() == 0) {
                    pageStateLayout.showEmpty();
                }
                refreshLayout.loadMoreComplete();
                break;
            case 1001:
                showEventError(event);
                break;

        }

    }

    @Override
    public void loadData() {
        isRefresh=true;
        pageStateLayout.showLoading();
        loadAnswers();
    }

    @Override
    public void initData() {
        // This fragment needs the "category" argument, and loadAnswers dereferences it.
        category= getArguments().getParcelable("category");
        // initView runs after the category is known and before the base class's initData.
        initView();
        super.initData();
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Override
    public int getLayoutId2() {
        // Uses the same layout as the other answer lists; it needs the swipeRefreshLayout id.
        return R.layout.fragment_inviteanswer;
    }
}
