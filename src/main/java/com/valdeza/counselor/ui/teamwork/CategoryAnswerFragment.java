/*
 * Shows one paged list of answers whose request depends on how the name of the "category" argument
 * ends. initData reads the category, initView wires the swipe layout, adapters and listeners, and
 * loadData or a swipe gesture calls loadAnswers to ask the presenter for a page. The presenter's
 * reply arrives as an InviteAnswerEvent in onEvent, which grows or resets dataList and the page
 * counter and hands the list to the adapter. The isRefresh flag is set before each request and
 * read when its reply comes, and it decides whether the reply replaces or extends the list.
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
import com.valdeza.counselor.ui.adapter.InviteAnswerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CategoryAnswerFragment extends BaseFragment<CounselorRequestPresenter> {



    CommonSwipeRefreshLayout refreshLayout;
    InviteAnswerAdapter adapter;
    LoadMoreAdapter wrapperAdapter;
    Category category;

    /**
     * Set to true by pull-to-refresh, loadData and a 1002 event, and to false by load-more;
     * onEvent reads it to choose between clearing and appending.
     */
    boolean isRefresh =true;
    /**
     * Next page to request; it starts at 1 and changes only in onEvent, on a successful reply.
     */
    private long page = 1;
    /**
     * Items gathered across pages; the same list object goes to the adapter each time.
     */
    private ArrayList<InviteAnswerList> dataList  = new ArrayList<>();

    /**
     * Dispatches on the end of the category name: "邀请回答" asks for answers with type 0, "推荐回答" with
     * type 1, and "社群动态" loads team status instead. A name ending in none of these sends no
     * request.
     */
    private void loadAnswers() {

        long userId=ISATApplication.getLoginUserId();
        if(category.getCateName().endsWith("邀请回答")){
            presenter.loadInviteAnswers(isRefresh, userId, page, 0);
        }else if(category.getCateName().endsWith("推荐回答")){
            presenter.loadInviteAnswers(isRefresh, userId, page, 1);
        } else if(category.getCateName().endsWith("社群动态")){
            presenter.loadTeamStatus(isRefresh, userId, page);
        }
    }

    private void initView(){
         refreshLayout = (CommonSwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(),
                R.dimen.divider_10, 0));
         adapter = new InviteAnswerAdapter(getContext());

         // LoadMoreAdapter wraps the item adapter and is the one set on the list, so positions
         // reported by clicks include its header rows.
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
                // Click positions come from the wrapper, so its header count is subtracted; with
                // one header, raw position 3 is item 2.
                int position = rawPosition - wrapperAdapter.getHeaderCount();
                InviteAnswerList item = adapter.getItem(position);

                // Tapping the row opens the detail page with the whole item as "list"; the share
                // icon opens the reply page with the item's conId and the logged-in user id.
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
        // 1002 is checked before the presenter filter, so a 1002 posted from another screen
        // reloads this list from page 1. PublishAnswerFragment posts one after publishing.
        if(event.eventType==1002){
            isRefresh=true;
            loadAnswers();
        }
        // Several list fragments share this event type, so replies to other presenters' requests
        // stop here.
        if (event.presenter != presenter)
        {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                pageStateLayout.showContent();
                List<InviteAnswerList> list = event.data.getList();
                // Trace: a refresh requests page 1, and its reply resets page to 1 and increments
                // it to 2. The next load-more then asks for 2, and its reply moves page to 3. The
                // counter advances even when a page comes back empty.
                if(isRefresh){
                    dataList.clear();
                    page=1;
                }
                page++;
                // The adapter is updated only when the page had items; an empty refresh clears
                // dataList and falls through to the empty state.
                if(list!=null&&list.size()>0){
                    dataList.addAll(list);
                    adapter.setData(dataList,category.getCateName());
                }
                if (dataList.size() == 0) {
                    pageStateLayout.showEmpty();
                }
                // Tells the load-more footer that this page is done, for refresh and load-more
                // replies alike.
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
        // The "category" argument is required by loadAnswers.
        category= getArguments().getParcelable("category");
        // Views and listeners are created after the category is known and before the base class's
        // initData runs.
        initView();
        super.initData();
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Override
    public int getLayoutId2() {
        // This layout must hold a CommonSwipeRefreshLayout with id swipeRefreshLayout, because
        // initView casts it to that type.
        return R.layout.fragment_inviteanswer;
    }
}
