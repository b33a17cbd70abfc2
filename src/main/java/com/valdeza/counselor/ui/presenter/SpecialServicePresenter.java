/*
 * Loads the special service list for an organization page by page. postEvent merges each reply
 * into services, swaps the event's list for the accumulated one and sets its end flag before the
 * base class forwards it. pageNum and refresh are shared between loadServices and that merge.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.SpecialServiceListEvent;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.model.param.SpecialServiceListRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SpecialServicePresenter extends BasePresenter {

    private int pageNum = 1;
    boolean refresh;

    private List<SpecialService> services = new ArrayList<>();

    /**
     * Sends page 1 when refresh is true and otherwise the page pageNum has reached; key is passed
     * through as given.
     */
    public void loadServices(long orgId, long acceptId, boolean refresh, String key) {
        this.refresh = refresh;
        SpecialServiceListRequest request = new SpecialServiceListRequest();
        request.acceptId = acceptId;
        request.orgId = orgId;
        request.pageNum = pageNum;
        request.key = key;
        if (refresh) {
            request.pageNum = 1;
        }
        Subscription subscription = getApi().request("servInfoList.mo", request, SpecialServiceListEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof SpecialServiceListEvent) {
            SpecialServiceListEvent slEvent = (SpecialServiceListEvent) event;
            List<SpecialService> serList = slEvent.dataList;
            slEvent.end = appendServices(serList);
            // Listeners get the shared services list itself, which grows as later pages arrive.
            slEvent.dataList = services;
        }
        super.postEvent(event);
    }

    /**
     * Returns true when fewer than 10 items came back. Example: a refresh with 10 services leaves
     * 10, pageNum 2 and not ended; a next load with 3 leaves 13, pageNum 3 and ended.
     */
    private boolean appendServices(List<SpecialService> serviceList) {
        boolean end = false;
        if (refresh) {
            services.clear();
            pageNum = 1;
        }
        pageNum++;
        if (serviceList != null && serviceList.size() > 0) {
            services.addAll(serviceList);
            if (serviceList.size() == 10) {
                end = false;
            } else {
                end = true;
            }
        } else {
            end = true;
        }
        return end;
    }
}
