/*
 * Shows a group's discussion posts in a pull-to-refresh list that loads more posts on scroll, and
 * lets the user delete a post by swiping it, like or unlike it, share it, or open it.
 * Pull-to-refresh, load-more and reload events all go through loadSubjects, and isRefresh tells
 * the WorkStatusEvent handler whether to replace signList or append to it. That handler owns the
 * page counter: a refresh response resets it to 1, and every successful response then advances it,
 * so the next load-more asks for the following page. Every request uses the groupId taken from the
 * Category in the fragment arguments.
 */
package com.valdeza.counselor.ui.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.TeamWorkEvent;
import com.valdeza.counselor.event.WorkStatusEvent;
import com.valdeza.counselor.event.WorkStatusLuckEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.WorkStatusInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.WorkStatus1Adapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.dialog.ShareDialogConId;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.WebUrls;
import com.valdeza.lib.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *群讨论界面
 */

public class TalkingFragment extends BaseFragment<CounselorRequestPresenter> implements View.OnClickListener {

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_talking;
    }

    @Override
    public String getTitle() {
        return null;
    }

    FloatingActionButton fab;
    CommonSwipeRefreshLayout refreshLayout;
    WorkStatus1Adapter adapter;
    LoadMoreAdapter wrapperAdapter;
    Category category;
    long groupId;
    SwipeMenuRecyclerView recyclerView;
    /**
     * The WorkStatusEvent handler reads this flag when a response arrives, so it must be set
     * before each loadSubjects call; true means the response replaces the list rather than
     * extending it.
     */
    boolean isRefresh = true;
    /**
     * Page number sent with the next request; it holds 2 after a refresh response and goes up by
     * one with each appended page.
     */
    private long page = 1;
    /**
     * Posts gathered across pages; the adapter is given this same list object after each change.
     */
    private ArrayList<WorkStatusInfo> signList = new ArrayList<>();


    /**
     * Sends the current refresh flag, the logged-in user, the group and the page to the presenter;
     * the results arrive later as a WorkStatusEvent.
     */
    private void loadSubjects() {
        long userId = ISATApplication.getLoginUserId();
        presenter.reloadSubjects(isRefresh, userId, groupId, page);
    }

    private void bindViews() {
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        recyclerView = (SwipeMenuRecyclerView) rootView
                .findViewById(R.id.recycler_view);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10,0));
        adapter = new WorkStatus1Adapter(getContext());
        // Click positions reported for the inner adapter include the wrapper's header rows, which
        // is why the item click handler subtracts getHeaderCount().
        wrapperAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadSubjects();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadSubjects();
            }
        });
        // 菜单创建器。
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Each row gets a single delete button on its right side, 80 dp wide once
                // converted to pixels.
                int width = DensityUtil.dp2px(getContext(), 80);
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setWidth(width).setHeight(-1).setTextSize(13).setText(R.string.delete)
                        .setBackground(R.color.red).setTextColorResource(R.color.white);
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
            }
        };
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // 先关闭菜单。
                menuBridge.closeMenu();
                int position = menuBridge.getAdapterPosition();// RecyclerView的Item的position。
                // Only the team leader may delete. The post's teamleader id must equal the
                // logged-in user id; otherwise a toast says the user is not the leader and no
                // request is sent.
                if (adapter.getSignList().get(position).getTeamleader() == ISATApplication.getLoginUserId()) {
                    showLoading();
                    presenter.deleteContent(adapter.getSignList().get(position).getCon_id());
                } else {
                    ToastUtil.show(getContext(), "当前用户不是队长无法删除");
                }
            }
        });
        refreshLayout.setAdapter(wrapperAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, final int position) {
                Bundle bundle = new Bundle();
                // The clicked position counts the wrapper's header rows, so those rows are
                // subtracted to index the post list.
                WorkStatusInfo workStatusInfo = adapter.getItem(position - wrapperAdapter.getHeaderCount());
                if (view.getId() == R.id.tv_luck) {
                    // Like toggling: if the post has at least one like and the user already liked
                    // it, false is sent; otherwise true is sent. The session's liked flag is
                    // updated alongside each request.
                    if (workStatusInfo.getSupportNum() > 0) {
                        if (workStatusInfo.isIsSupport()) {
                            presenter.supportContent(workStatusInfo.getGroupid(), ISATApplication.getLoginUserId(), workStatusInfo.getCon_id(), false);
                            UserSession.getInstance().setLiked(false);
                        } else {
                            presenter.supportContent(workStatusInfo.getGroupid(), ISATApplication.getLoginUserId(), workStatusInfo.getCon_id(), true);

                            UserSession.getInstance().setLiked(true);
                        }
                    } else {
                        presenter.supportContent(workStatusInfo.getGroupid(), ISATApplication.getLoginUserId(), workStatusInfo.getCon_id(), true);
                        UserSession.getInstance().setLiked(false);
                    }

                } else if (view.getId() == R.id.ll) {
                    // Opens the post detail page, passing the whole post under the "list" key.
                    bundle.putParcelable("list", workStatusInfo);
                    Navigator.openCommonPageWithBundle(getContext(), WorkStatusResponseLiteFragment.class.getName(), bundle);
                } else if (view.getId() == R.id.iv_share) {
                    if (workStatusInfo == null) return;
                    // The share dialog uses a fixed invitation text, a shortened post description,
                    // the app icon and a topic link built from the group id and the post id.
                    ShareDialogConId dialog = new ShareDialogConId(106,
                            getActivity(),
                            "有一篇好的帖子分享给你",
                            WebUrls.truncateSummary(workStatusInfo.getDescdata()),
                            AppIconProvider.getIcon(),
                            WebUrls.getTopicUrl(workStatusInfo.getGroupid(), workStatusInfo.getCon_id()),
                            true);
                    dialog.showAtBottom();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        // The floating button opens the publish page for this group, passing groupId under
        // "groupid".
        if (view.getId() == R.id.fab) {
            Bundle bundle = new Bundle();
            bundle.putLong("groupid", groupId);
            Navigator.openCommonPageWithBundle(getContext(), PublishFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, category stays null and groupId stays 0.
        if (bundle != null) {
            category = bundle.getParcelable("category");
            groupId = category.id;
        }
    }
    @Subscribe
    public void onEvent(WorkStatusEvent event){
        // Event type 1002 starts a fresh reload whichever presenter sent it, because it is checked
        // before the presenter filter.
        if (event.eventType == 1002) {
            isRefresh = true;
            loadSubjects();
        }
        // Everything below handles only responses to this fragment's own presenter, since every
        // subscribed instance receives the same events.
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                pageStateLayout.showContent();
                List<WorkStatusInfo> list = event.data;

                // Example: the first load sends page 1. On the response, page is reset to 1 and
                // raised to 2, so the next load-more asks for page 2; its response appends posts
                // and leaves page at 3.
                if (isRefresh) {
                    signList.clear();
                    adapter.setSignList(signList);
                    page = 1L;
                }
                page = page + 1;

                if (list != null && list.size() > 0) {

                    signList.addAll(list);
                    adapter.setSignList(signList);
                }
                // The empty state appears only when nothing has been gathered, so an empty
                // load-more page leaves earlier posts on screen.
                if (signList.size() == 0) {
                    pageStateLayout.showEmpty();
                }
                // The total is posted as a sticky event, so subscribers that register later still
                // receive it; a TeamWorkEvent of type 1002 is posted after it.
                EventBus.getDefault().postSticky(event.total);
                EventBus.getDefault().post(new TeamWorkEvent(1002));
                refreshLayout.loadMoreComplete();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
    @Override
    public void loadData() {
        // First load: shows the page-level loading state and sends the request as a refresh.
        isRefresh = true;
        pageStateLayout.showLoading();
        loadSubjects();
    }
    @Override
    public void initData() {
        // Session state is cleared and views are bound before the base initialization continues,
        // so the fields used by loadData and the event handlers are already set.
        UserSession.getInstance().resetState();
        bindViews();
        super.initData();
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Subscribe
    public void onEvent(WorkStatusLuckEvent event) {

        // Any progress indicator is dismissed first. Type 1000 reloads the list from page 1 as a
        // refresh, and type 1001 shows the error.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                isRefresh = true;
                page = 1L;
                loadSubjects();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
