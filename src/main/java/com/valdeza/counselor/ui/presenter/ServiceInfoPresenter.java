/*
 * Sends service detail, evaluation and IM share requests for a service through getApi().request
 * and keeps each Subscription in subscriptions; replies arrive as ServInfoEvent, EvaEvent or
 * ImShareEvent.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.EvaEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.ServInfoEvent;
import com.valdeza.counselor.model.param.EvaRequest;
import com.valdeza.counselor.model.param.ImShareRequest;
import com.valdeza.counselor.model.param.ServIdRequest;

import rx.Subscription;

public class ServiceInfoPresenter extends BasePresenter {

    public void loadServiceInfo(long servId) {
        ServIdRequest request = new ServIdRequest();
        request.servId = servId;
        Subscription subscription = getApi().request("servInfoGet.mo",
                request, ServInfoEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 提交服务评价
     */
    public void submitEvaluation(long busiId, long userTo, String comment, int score) {
        // Every evaluation sent from here carries the fixed type 1000112101.
        EvaRequest request = new EvaRequest(1000112101L);
        request.busiId = busiId;
        request.userTo = userTo;
        request.comment = comment;
        request.score = score;
        Subscription subscription = getApi().request("busiEva.mo", request,
                EvaEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 分享给IM好友
     */
    public void shareToIm(long id, String accountTo) {
        ImShareRequest request = new ImShareRequest();
        request.id = id;
        request.accountTo = accountTo;
        // Uses shareType 105, where NewsDetailPresenter uses 100 for the same imShare.mo endpoint.
        request.shareType = 105L;
        Subscription subscription = getApi().request("imShare.mo", request,
                ImShareEvent.class, this);
        subscriptions.add(subscription);
    }
}
