/*
 * Fetches the user's applications a page at a time and merges every page into one in-memory list.
 * It also sends accept or reject operations for a single application. Calls to `loadApplyList` and
 * `operateApply` only start requests. Their responses come back through `postEvent`, which changes
 * them before the base class passes them on. A list response is merged into `applyList`, and the
 * event is made to carry the whole merged list. An operation response updates the matching stored
 * entry, using the request kept in `applyOpRequest`. `pageNum` and `refresh` are shared between
 * the call that makes a request and the handler that gets its reply.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.ApplyListEvent;
import com.valdeza.counselor.event.ApplyOpEvent;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.model.entity.family.ApplyInfo;
import com.valdeza.counselor.model.param.ApplyOpRequest;
import com.valdeza.counselor.model.param.PageRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ApplyListPresenter extends BasePresenter {
    /**
     * Read by `onApplyListLoaded` when the reply arrives, so it holds whichever flag the most
     * recent `loadApplyList` call set.
     */
    public boolean refresh;

    public void loadApplyList(boolean refresh) {
        this.refresh = refresh;
        PageRequest request = new PageRequest();
        request.pageNum = pageNum;
        // A refresh always asks for page 1. `pageNum` itself is only reset in the response
        // handler.
        if (refresh) {
            request.pageNum = 1;
        }
        String url = "applyList.mo";
        Subscription subscription = getApi().request(url, request, ApplyListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * The next page to request. It starts at 1 and is increased once for each list response.
     */
    private int pageNum = 1;
    /**
     * The same list object is given to listeners as `event.dataList`, so they see it grow on each
     * page and empty on a refresh.
     */
    private List<ApplyInfo> applyList = new ArrayList<>();

    /**
     * A `type` of 2 sends the request to the IM endpoint; any other value uses the default
     * endpoint. The request is kept in a field so that `postEvent` can apply the new status to the
     * cached list.
     */
    public void operateApply(long type, long applyId, long status, String desp) {
        applyOpRequest = new ApplyOpRequest();
        applyOpRequest.applyId = applyId;
        applyOpRequest.status = status;
        applyOpRequest.desp = desp;
        String url = "applyOp.mo";
        if (type == 2) {
            url = "imApplyOp.mo";
        }
        Subscription subscription = getApi().request(url, applyOpRequest, ApplyOpEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * The most recent operation request. Each `operateApply` call replaces it, and the
     * `ApplyOpEvent` branch of `postEvent` reads it.
     */
    ApplyOpRequest applyOpRequest;

    @Override
    public void postEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof ApplyListEvent) {
            ApplyListEvent event = (ApplyListEvent) baseEvent;
            onApplyListLoaded(event);
        } else if (baseEvent instanceof ApplyOpEvent) {
            // Every cached entry whose `applyId` matches gets the requested status and
            // description, so the list shows the change without being loaded again.
            if (applyOpRequest != null) {
                if (applyList.size() > 0) {
                    for (ApplyInfo applyInfo : applyList) {
                        if (applyInfo.applyId == applyOpRequest.applyId) {
                            applyInfo.auditStatus = applyOpRequest.status;
                            applyInfo.auditDesp = applyOpRequest.desp;
                        }
                    }
                }
            }
        }
        // The base class is called after the local changes, so listeners get the merged list or
        // the patched entries.
        super.postEvent(baseEvent);
    }

    /**
     * A refresh empties the list and sets the counter to 1 before the increment. After a refresh
     * reply `pageNum` is 2, so the next non-refresh load asks for page 2. A reply of exactly 10
     * items marks more as possible. A reply of 7 items, or an empty or null reply, sets `end`.
     */
    private void onApplyListLoaded(ApplyListEvent event) {
        List<ApplyInfo> temp = event.dataList;
        if (refresh) {
            applyList.clear();
            pageNum = 1;
        }
        pageNum++;
        if (temp != null && temp.size() > 0) {
            applyList.addAll(temp);
            if (temp.size() == 10) {
                event.end = false;
            } else {
                event.end = true;
            }
        } else {
            event.end = true;
        }
        // Replaces the page with the whole merged list, so the UI can redraw everything from one
        // list.
        event.dataList = applyList;
    }

}
