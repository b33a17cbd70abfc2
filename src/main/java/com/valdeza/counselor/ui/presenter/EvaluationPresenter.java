/*
 * Loads evaluation lists page by page, either for the user being evaluated or for a service, and
 * keeps every page fetched so far in evaluatedList. Both load methods record the refresh flag and
 * send a request that names this presenter as the receiver of the response. postEvent then merges
 * the returned page into the accumulated list and sets the event's end flag before passing the
 * event on. A refresh asks for page one and clears the list.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.OrderEvaluatedEvent;
import com.valdeza.counselor.model.entity.Evaluated;
import com.valdeza.counselor.model.param.OrderEvaluatedRequest;
import com.valdeza.counselor.model.param.ServiceEvaRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class EvaluationPresenter extends BasePresenter {


    /**
     * Accumulated across pages; each loaded event is handed this same list, not only the newest
     * page.
     */
    List<Evaluated> evaluatedList = new ArrayList<>();

    boolean refresh;
    private int pageNum;
    long servId;

    public void loadEvaluations(long userTo, boolean refresh) {
        this.refresh = refresh;
        OrderEvaluatedRequest request = new OrderEvaluatedRequest();
        request.userTo = userTo;
        request.pageNum = pageNum;
        if (refresh) {
            request.pageNum = 1;
        }
        Subscription subscription = getApi().request("evaList.mo", request, OrderEvaluatedEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadServiceEvaluations(long servId, boolean refresh) {
        this.refresh = refresh;
        this.servId = servId;
        ServiceEvaRequest request = new ServiceEvaRequest();
        request.servId = servId;
        // Without refresh, pageNum is taken from this presenter's counter.
        request.pageNum = pageNum;
        if (refresh) {
            request.pageNum = 1;
        }
        Subscription subscription = getApi().request("servEvaList.mo", request, OrderEvaluatedEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof OrderEvaluatedEvent) {
            onEvaluationsLoaded((OrderEvaluatedEvent) event);
        }
        super.postEvent(event);
    }

    private void onEvaluationsLoaded(OrderEvaluatedEvent event) {
        List<Evaluated> evaList =  event.evaList;
        // Once loadServiceEvaluations has set servId to a nonzero id, every later response is read
        // from dataList instead of evaList, including responses to loadEvaluations.
        if (servId != 0) {
            evaList = event.dataList;
        }

        if (refresh) {
            evaluatedList.clear();
            pageNum = 1;
        }
        // Advances after every response, so a refresh leaves pageNum at 2 for the next non-refresh
        // load.
        pageNum++;
        if (evaList != null && evaList.size() > 0) {
            evaluatedList.addAll(evaList);
            // A page of exactly 10 items counts as full, so more may follow; 7 items, or an empty
            // page, sets end to true.
            event.end = (evaList.size() == 10) ? false : true;
        } else {
            event.end = true;
        }
        event.evaList = evaluatedList;
    }
}
