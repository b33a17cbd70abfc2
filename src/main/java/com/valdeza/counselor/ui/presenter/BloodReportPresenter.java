/*
 * Sends two independent requests: a report fetch for a family member in the given mode, and a home
 * search whose type is fixed at 1. Replies come back as ReportEvent and HomeSearchEvent, and each
 * subscription is kept in the base class's list.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.HomeSearchEvent;
import com.valdeza.counselor.event.ReportEvent;
import com.valdeza.counselor.model.param.HomeSearchRequest;
import com.valdeza.counselor.model.param.ReportRequest;

import rx.Subscription;

public class BloodReportPresenter extends BasePresenter {

    public void loadReport(int mode, long familyId){
        ReportRequest request = new ReportRequest(familyId, mode);
        Subscription subscription = getApi().request("perReportGet.mo", request, ReportEvent.class, this);
        subscriptions.add(subscription);
    }

    public void searchHome(String key){
        HomeSearchRequest request = new HomeSearchRequest(key);
        request.type = 1;
        Subscription subscription = getApi().request("homeSearch.mo", request, HomeSearchEvent.class, this);
        subscriptions.add(subscription);
    }
}
