/*
 * Drives a news detail screen. It loads news info, statistics and paged comments, logs collect,
 * focus and like actions through busiLog.mo, and shares news over IM. Replies pass through
 * postEvent, which updates the NewsDao cache and the current news before forwarding the event to
 * the EventCallback given to the constructor; notifyEvent also goes only to that callback. setNews
 * must come first, since every reply except NewsInfoEvent is dropped while news is null.
 * layoutItems holds the screen's items and comments accumulates comment pages.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.data.db.NewsDao;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.BusiEvent;
import com.valdeza.counselor.event.CommentListEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.NewsInfoEvent;
import com.valdeza.counselor.event.NewsStatEvent;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.Comment;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.news.NewsDetailLayoutItem;
import com.valdeza.counselor.model.param.BusiLogRequest;
import com.valdeza.counselor.model.param.ImShareRequest;
import com.valdeza.counselor.model.param.ListRequest;
import com.valdeza.counselor.model.param.NewsStatRequest;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.util.RxActions;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsDetailPresenter extends BasePresenter {

    News news;

    /**
     * Ordered items for the detail screen; addLayoutItem and refreshCommentLayout insert into it.
     */
    List<NewsDetailLayoutItem> layoutItems = new ArrayList<>();

    /**
     * Next comment page to request; handleCommentList advances it after each CommentListEvent.
     */
    private int commentPage = 1;

    public List<Comment> comments = new ArrayList<>();
    boolean refreshComments;

    List<News> newsList;
    EventCallback view;
    NewsDao newsCache;
    /**
     * This field and collectStatus hold the last status sent for the focus and collect operations.
     * They are read when the matching BusiEvent returns, to pick the toast and set currentStatus.
     */
    long focusStatus;
    long collectStatus;
    /**
     * busiType of the last operateBusi call; in postEvent it decides whether a like-type reply
     * caches the pending comment or updates news.
     */
    long busiType;
    /**
     * Comment passed to the last operateBusi call. operateBusiWithPending reuses it, and it is
     * cached when the reply concerns a comment.
     */
    Comment pendingComment;

    public NewsDetailPresenter(EventCallback view) {
        this.view = view;
        newsCache = NewsDao.getInstance();
    }

    private void cacheComment(Comment comment) {
        newsCache.saveComment(comment);
    }

    public void setNews(News news) {
        this.news = news;
    }

    public void loadNewsStat(long newsId) {
        NewsStatRequest request = new NewsStatRequest(newsId);
        Subscription subscription = getApi().request("newsStat.mo",
                request, NewsStatEvent.class, this);
        subscriptions.add(subscription);
    }

    public void addLayoutItem(int type, List<AuthorInfo> accountIds, News news,
                              Comment comment) {
        addLayoutItem(type, accountIds, news, comment, 0);
    }

    /**
     * An index of 0 appends instead of inserting, so this method can never place an item at
     * position 0.
     */
    public void addLayoutItem(int type, List<AuthorInfo> authorList, News news,
                              Comment comment, int index) {
        NewsDetailLayoutItem item = new NewsDetailLayoutItem();
        item.type = type;
        item.news = news;
        item.authorList = authorList;
        item.comment = comment;
        if (index != 0) {
            layoutItems.add(index, item);
        } else {
            layoutItems.add(item);
        }
    }

    public void cacheNews(News news) {
        newsCache.saveNews(news);
    }

    @Override
    public void notifyEvent(BaseEvent event) {
        if (view != null)
            view.notifyEvent(event);
    }

    //将评论添加到列表头部
    public void addComment(Comment comment) {
        comments.add(0, comment);
    }

    public void operateBusi(long opType, long busiType, long busiId, long status, Comment comment) {
        //1014101: 收藏, 1014102: 关注
        if (opType == 1014101L) {
            collectStatus = status;
        } else if (opType == 1014102L) {
            focusStatus = status;
        }
        // busiType, the comment and the statuses above are stored before sending so the reply
        // handler can use them; each later call overwrites them.
        this.busiType = busiType;
        this.pendingComment = comment;
        BusiLogRequest blRequest = new BusiLogRequest();
        blRequest.busiId = busiId;
        blRequest.busiType = busiType;
        // Busi types 1000100108 and 1000100111 are logged against opTable 2, and all others
        // against opTable 1.
        if (busiType == 1000100108L
                || busiType == 1000100111L) {
            blRequest.opTable = 2;
        } else {
            blRequest.opTable = 1;
        }
        blRequest.status = status;
        blRequest.opType = opType;
        // Uses createObservable instead of request so opType can be attached to both the reply and
        // the error event through RxActions; postEvent then branches on tabId.
        Subscription subscription = getApi().createObservable("busiLog.mo", blRequest, BusiEvent.class, false)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxActions.createEventActionWithTab(blRequest.opType, this),
                        RxActions.createErrorActionWithTab(new BusiEvent(), blRequest.opType, this));
        subscriptions.add(subscription);
    }


    /**
     * Repeats an operation with the comment saved by the previous operateBusi call, which may be
     * null.
     */
    public void operateBusiWithPending(long opType, long busiType, long busiId, long status) {
        operateBusi(opType, busiType, busiId, status, pendingComment);
    }

    /**
     * Requests page 1 on refresh and otherwise commentPage, which handleCommentList advances.
     */
    public void loadComments(long busiId, boolean refresh) {
        this.refreshComments = refresh;
        ListRequest request = new ListRequest();
        request.busiId = busiId;
        request.pageNum = commentPage;
        if (refresh) {
            request.pageNum = 1;
        }
        Subscription subscription = getApi().request("commentList.mo",
                request, CommentListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadNewsInfo(long newsId) {
        NewsStatRequest request = new NewsStatRequest(newsId);
        Subscription subscription = getApi().request("newsInfoGet.mo",
                request, NewsInfoEvent.class, this);
        subscriptions.add(subscription);
    }

    public void shareNews(long id, String accountTo) {
        ImShareRequest request = new ImShareRequest();
        request.id = id;
        request.accountTo = accountTo;
        // Sends shareType 100; ServiceInfoPresenter sends 105 to the same endpoint.
        request.shareType = 100L;
        Subscription subscription = getApi().request("imShare.mo", request,
                ImShareEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        // News info is forwarded before the null check on news, so it can arrive before setNews
        // has been called.
        if (event instanceof NewsInfoEvent) {
            if (view != null)
                view.postEvent(event);
            return;
        }
        if (news == null)
            return;
        if (event instanceof BusiEvent) {
            BusiEvent busiEvent = (BusiEvent) event;
            // Tab 1013103 marks the news as viewed and saves it to the cache.
            if (event.tabId == 1013103L) {
                news.view = true;
                cacheNews(news);
            } else if (event.tabId == 1013101L
                    || event.tabId == 1013102L) {
                // For busi type 1000100111 the reply concerns the pending comment, which is
                // cached. Otherwise the tab value itself is stored as the news praiseStatus.
                if (busiType == 1000100111L) {
                    if (pendingComment != null) {
                        cacheComment(pendingComment);
                    }
                } else {
                    news.praiseStatus = event.tabId;
                    cacheNews(news);
                }
            } else if (event.tabId == 1014102L) {
                // A focusStatus of 1 shows the success toast, and any other value shows the cancel
                // toast.
                if (focusStatus == 1)
                    ToastUtil.show(ISATApplication.getInstance(), R.string.focus_success);
                else
                    ToastUtil.show(ISATApplication.getInstance(), R.string.cancel_focus_success);
                busiEvent.currentStatus = focusStatus;
            } else if (event.tabId == 1014101L) {
                if (collectStatus == 1)
                    ToastUtil.show(ISATApplication.getInstance(), R.string.collect_success);
                else
                    ToastUtil.show(ISATApplication.getInstance(), R.string.cancel_collect_success);
                busiEvent.currentStatus = collectStatus;
            }
        } else if (event instanceof NewsStatEvent) {
            NewsStatEvent nsEvent = (NewsStatEvent) event;
            newsList = nsEvent.newsList;
            // The cache takes the returned statuses before the event is forwarded.
            newsCache.updateNewsStatus(newsList);
        } else if (event instanceof CommentListEvent) {
            CommentListEvent clEvent = (CommentListEvent) event;
            List<Comment> commentList = clEvent.commentList;
            newsCache.updateCommentStatus(commentList);
            // The cache is updated from the raw page before it is merged into comments.
            handleCommentList(clEvent);

        }
        if (view != null)
            view.postEvent(event);
    }

    /**
     * Merges one comment page into comments: refresh clears it and resets to page 1, commentPage
     * then advances, and only a page of exactly 10 leaves end false. The event keeps only its own
     * page, while comments holds every page since the last refresh.
     */
    private void handleCommentList(CommentListEvent clEvent) {
        List<Comment> commentList = clEvent.commentList;
        boolean end = false;
        if (refreshComments) {
            comments.clear();
            commentPage = 1;
        }
        commentPage++;
        if (commentList != null && commentList.size() > 0) {
            comments.addAll(commentList);
            if (commentList.size() == 10) {
                end = false;
            } else {
                end = true;
            }
        } else {
            end = true;
        }
        clEvent.end = end;
    }

    /**
     * Inserts a new comment item just before the first existing type-9 item and leaves that item
     * in place. If there is no type-9 item, or it sits at index 0 where addLayoutItem appends, the
     * new item goes to the end.
     */
    public void refreshCommentLayout(Comment comment) {
        if (layoutItems == null)
            return;
        NewsDetailLayoutItem temp;
        boolean reset = false;
        //类型9为评论布局
        for (int i = 0; i < layoutItems.size(); i++) {
            temp = layoutItems.get(i);
            if (temp.type == 9) {
                reset = true;
                addLayoutItem(9, null, null, comment, i);
                break;
            }
        }
        if (!reset) {
            addLayoutItem(9, null, null, comment);
        }
    }

}
