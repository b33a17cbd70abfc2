/*
 * Shows the comments for one news item passed in the "news" argument, with pull-to-refresh,
 * load-more paging and a dialog for writing or replying. The isRefresh flag is set before every
 * loadComments call and is read later by the presenter and by showErrorPage, so both paging modes
 * share one request path. Results come back through postEvent: a CommentListEvent redraws from the
 * presenter's comment list and sets the load-more footer state, while a FeedbackEvent, or a
 * CommentBusiEvent for the same news item from the event bus, appends a comment. A like is applied
 * to the item on screen before the presenter call is made.
 */
package com.valdeza.counselor.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.CommentBusiEvent;
import com.valdeza.counselor.event.CommentListEvent;
import com.valdeza.counselor.event.FeedbackEvent;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.model.entity.news.Comment;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.CommentReplyAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.NewsDetailPresenter;
import com.valdeza.counselor.ui.widget.dialog.CommentDialog2;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentsFragment extends BaseFragment<NewsDetailPresenter> implements EventCallback {


    CommonSwipeRefreshLayout refreshLayout;

    CommentReplyAdapter commentAdapter;

    CommentDialog2 replyDialog;
    EditText commentInput;

    News news;
    /**
     * Starts true so the first load counts as a refresh; only the load-more listener sets it to
     * false.
     */
    boolean isRefresh = true;

    /**
     * With no news there is nothing to request, so the empty page is shown and the presenter is
     * never called.
     */
    private void loadComments() {
        if (news == null) {
            pageStateLayout.showEmpty();
            return;
        }
        presenter.loadComments(news.newsId, isRefresh);
    }

    @Override
    public void notifyEvent(BaseEvent event) {
        // Only comment-list events are handled here, and the refresh spinner is stopped before the
        // base class shows the event.
        if (event instanceof CommentListEvent) {
            refreshLayout.setRefreshing(false);
            showEvent(event, true);
        }
    }


    @Override
    public String getTitle() {
        return getString(R.string.comment);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_comments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null when the argument is absent, which loadComments and showReplyDialog both
            // treat as nothing to load or reply to.
            news = (News) arguments.getParcelable("news");
        }
    }

    @Subscribe
    public void onEvent(CommentBusiEvent e) {
        // The bus is shared, so events for other news items are dropped here.
        if (news == null || news.newsId != e.newsId) {
            return;
        }
        // An event that carries no comment changes nothing.
        if (e.comment != null) {
            presenter.addComment(e.comment);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        isRefresh = true;
        // The presenter is given the news before the first request is made.
        presenter.setNews(news);
        pageStateLayout.showLoading();
        loadComments();
    }

    @Override
    public void initData() {
        commentInput = (EditText) rootView.findViewById(R.id.et_comment);
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyDialog(null, null);
            }
        });
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(manager);

        commentAdapter = new CommentReplyAdapter();
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(commentAdapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadComments();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadComments();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        commentAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View v, int position) {
                Comment item = commentAdapter.getItem(position);
                if (v.getId() == R.id.iv_reply) {
                    UserInfo userSendObj = item.userSendObj;
                    // Tapping reply on one's own comment does nothing.
                    if (userSendObj.userId == ISATApplication.getLoginUserId()) {
                        return;
                    }
                    //回复评论者
                    showReplyDialog(userSendObj.nickName, userSendObj);
                } else if (v.getId() == R.id.tv_thumb_number) {
                    // The count and the liked flag change on screen at once, before the presenter
                    // call below reports anything back.
                    item.numGood = item.numGood + 1;
                    item.fabulous = true;
                    commentAdapter.notifyDataSetChanged();
                    presenter.operateBusi(1013101L, 1000100111L, item.commentId, 1, item);
                    EventBus.getDefault().post((new CommentBusiEvent(item.commentId)));
                }
            }
        });
        // Called last, after the views, adapters and listeners above are in place.
        super.initData();
    }


    public void showReplyDialog(String replyNickName, UserInfo replyUser) {
        if (news == null)
            return;
        replyDialog = new CommentDialog2(getContext(), replyNickName, news.newsId, replyUser);
        replyDialog.showFullWidth(getActivity());
    }

    @Override
    public NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter(this);
    }

    @Override
    public void showErrorPage(String msg) {
        // isRefresh still holds the mode of the request that failed: a load-more failure marks the
        // footer as failed, while a refresh failure only shows the message as a toast.
        if (!isRefresh) { //上拉加载时的错误状态
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    @Override
    public void postEvent(BaseEvent msg) {
        // Both handled branches redraw through the same adapter; any other event type is ignored.
        boolean isReload = msg instanceof CommentListEvent;
        if (isReload) {
            refreshLayout.setRefreshing(false);
        }
        if (isReload) {
            CommentListEvent e = (CommentListEvent) msg;
            // Draws the presenter's comment list rather than a list from the event, so the adapter
            // contents are replaced with whatever the presenter holds.
            showComments(((NewsDetailPresenter) presenter).comments, e.end);
        } else if (msg instanceof FeedbackEvent) {
            FeedbackEvent e = (FeedbackEvent) msg;
            Comment comment = e.comment;
            presenter.addComment(comment);
            commentAdapter.notifyDataSetChanged();
        }
    }

    public void showComments(List<Comment> articles, boolean isComplete) {
        if (articles.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            commentAdapter.setComments(articles);
        }
        // When the event reports the end, the footer stops offering more; otherwise it is reset
        // for the next load-more.
        if (isComplete) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

}
