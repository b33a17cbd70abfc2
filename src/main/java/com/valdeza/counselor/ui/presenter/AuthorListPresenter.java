/*
 * Pages through author search results, merging each SearchResultEvent reply into one accumulated
 * list before the base class passes the event on. The page counter and the refreshing flag are
 * shared between request and reply, so a reply is read with the flag of the most recent request.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.SearchResultEvent;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.param.SearchRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class AuthorListPresenter extends BasePresenter {
    List<AuthorInfo> authors = new ArrayList<>();
    private int page = 1;
    boolean refreshing;

    public void searchAuthors(boolean isRefresh, String key){
        // Asks for ten rows per page, the size appendAuthors treats as a full page when deciding
        // whether more remain.
        requestAuthors(isRefresh, key, 0, 10);
    }

    public void requestAuthors(boolean isRefresh, String key, long type, int rows){
        refreshing = isRefresh;
        SearchRequest request = new SearchRequest(key);
        request.pageNum = page;
        request.pageSize = rows;
        request.type = type;

        // A refresh always asks for page 1, whatever the counter holds; the counter itself is
        // reset only when the reply arrives.
        if(isRefresh) request.pageNum = 1;
        // a page size of 0 requests all results
        if(rows == 0) request.pageSize = Integer.MAX_VALUE;

        Subscription subscription = getApi().request("newsAuthorSearch.mo", request, SearchResultEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof SearchResultEvent){
            appendAuthors((SearchResultEvent)event);
        }
        super.postEvent(event);
    }

    private void appendAuthors(SearchResultEvent event){
        List<AuthorInfo> authors = event.newsAuthorList;
        if(refreshing){
            this.authors.clear();
            page = 1;
        }
        page ++;

        // Example: after a refresh reply the page becomes 2; a reply of 10 authors leaves end
        // false, while 7 or none sets end true. Either way the event leaves carrying the whole
        // accumulated list.
        if(authors != null && authors.size()>0) {
            this.authors.addAll(authors);
            event.end = authors.size() == 10 ? false : true;
        }else {
            event.end = true;
        }
        event.newsAuthorList = this.authors;
    }
}
