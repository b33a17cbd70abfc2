/*
 * Loads news lists and favorites for a view and pages through them, merging each reply into one
 * accumulated list. Replies do not go to the base class. Instead, postEvent turns a favorites
 * reply into a NewsListEvent, updates read status through NewsDao, merges the items and hands the
 * event straight to the view; notifyEvent is forwarded to the view the same way. commitNews writes
 * the accumulated list's status back to NewsDao.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.data.db.NewsDao;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.FavListsEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.NewsListEvent;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.param.FavListRequest;
import com.valdeza.counselor.model.param.ImShareRequest;
import com.valdeza.counselor.model.param.NewsListRequest;
import com.valdeza.counselor.network.api.EventCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class MineNewsPresenter extends BasePresenter {
    private EventCallback view;
    private int page = 1;
    private List<News> newsList = new ArrayList<>();
    private NewsDao newsStore;
    /**
     * Set by every request and read by the next reply, so the latest request's flag decides
     * whether that reply clears the list.
     */
    boolean refreshing;

    public MineNewsPresenter(EventCallback view){
        this.view = view;
        newsStore = NewsDao.getInstance();
    }

    @Override
    public void notifyEvent(BaseEvent event) {
        if(view != null)
            view.notifyEvent(event);
    }

    public void commitNews(){
        newsStore.updateNewsStatus(newsList);
    }

    private void requestNews(boolean isRefresh, long newsTpId, long authorId, long orgId, String newsStyle, int loadmode, int rows, String textSearch){
        refreshing = isRefresh;
        NewsListRequest request = new NewsListRequest();
        request.tpId = newsTpId;
        request.authorId = authorId;
        request.orgId = orgId;
        request.newsStyle = newsStyle;
        request.searchKey = textSearch;
        request.type = loadmode;
        request.pageNum = page;
        request.pageSize = rows;
        if(isRefresh) request.pageNum = 1;

        // A "focus" style is sent as "0"; any other style, including null, is sent unchanged.
        if(request.newsStyle != null && request.newsStyle.equals("focus"))
            request.newsStyle = "0";
        Subscription subscription = getApi().request("newsList.mo", request, NewsListEvent.class, this);
        subscriptions.add(subscription);
    }


    public void loadNews(boolean isRefresh, long newsTpId, long authorId, long orgId, String newsStyle, String textSearch, int loadmode){
        // a load mode of 0 is derived from the search text, author and organisation
        switch (loadmode){
            // Example: empty textSearch with authorId 7 and orgId 3 gives 2031, because the author
            // check precedes the organisation check. Any nonzero load mode passes through
            // untouched.
            case 0:
                if(!TextUtils.isEmpty(textSearch)) loadmode = 2023;
                else if(authorId != 0) loadmode = 2031;
                else if(orgId != 0) loadmode = 2041;
                else loadmode = 2021;break;
            default:break;
        }
        // Every news request asks for 10 rows, the size appendNews treats as a full page.
        requestNews(isRefresh, newsTpId, authorId,orgId, newsStyle, loadmode, 10, textSearch);
    }

    @Override
    public void postEvent(BaseEvent e) {
        if(e instanceof FavListsEvent){
            FavListsEvent event = (FavListsEvent) e;
            // The favorites reply is rewrapped so it takes the same status update and merge as a
            // news list, and it reaches the view as a NewsListEvent.
            NewsListEvent newsListEvent = new NewsListEvent(1000);
            newsListEvent.newsList = event.newsList;
            e = newsListEvent;
        }
        if(e instanceof NewsListEvent){
            NewsListEvent event = (NewsListEvent) e;
            // Status is updated from the page just received, before it is merged into the
            // accumulated list.
            newsStore.updateNewsStatus(event.newsList);
            appendNews(event);
        }

        if(view != null)
            view.postEvent(e);
    }

    private void appendNews(NewsListEvent event){
        List<News> newsList = event.newsList;
        if(refreshing){
            this.newsList.clear();
            page = 1;
        }
        // Example: after a refresh reply the page becomes 2, so the next non-refresh request asks
        // for page 2. Favorites replies also advance this shared counter.
        page ++;

        if(newsList != null && newsList.size()>0) {
            this.newsList.addAll(newsList);
            // A page of exactly 10 leaves end false; fewer or none sets end true. The event then
            // carries the whole accumulated list.
            event.end = newsList.size() == 10 ? false : true;
        }else {
            event.end = true;
        }
        event.newsList = this.newsList;
    }

    public void shareNews(long newsId, String user){
        ImShareRequest request = new ImShareRequest();
        request.id = newsId; //文章ID
        request.accountTo = user; //目标用户accid
        request.shareType = 100l; //文章分享

        Subscription subscription = getApi().request("imShare.mo", request, ImShareEvent.class, this);
        subscriptions.add(subscription);

    }

    public void loadFavorites(boolean isRefresh){
        // Favorites send no page number, but the flag still decides whether their reply clears the
        // accumulated list.
        refreshing = isRefresh;
        FavListRequest request = new FavListRequest(1014101L, 1000100106L);
        Subscription subscription = getApi().request("myFavList.mo", request, FavListsEvent.class, this);
        subscriptions.add(subscription);
    }
}
