/*
 * Loads special services and service orders, audits orders, and updates a loaded order list in
 * place. auditOrder keeps its request in opRequest, and postEvent attaches it to the
 * ServiceOrderOpEvent. The receiver of that event can then pass the request on to applyAudit to
 * update or drop the matching order.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.ServiceOrderListEvent;
import com.valdeza.counselor.event.ServiceOrderOpEvent;
import com.valdeza.counselor.event.SpecialServiceListEvent;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.model.param.ServiceOrderOpRequest;
import com.valdeza.counselor.model.param.ServiceOrderRequest;
import com.valdeza.counselor.model.param.SpecialServiceListRequest;
import com.valdeza.counselor.util.ServiceHelper;

import java.util.Iterator;
import java.util.List;

import rx.Subscription;

public class ServiceOrderPresenter extends BasePresenter {

    /**
     * Only the latest audit request is kept, so overlapping audits tag their responses with the
     * last one.
     */
    ServiceOrderOpRequest opRequest;

    public void loadSpecialServices(long userId) {
        SpecialServiceListRequest request = new SpecialServiceListRequest();
        request.ishowDraft = 1L;
        request.acceptId = userId;
        // Integer.MAX_VALUE as the page size asks for everything in a single page.
        request.pageSize = Integer.MAX_VALUE;

        Subscription subscription = getApi().request("servInfoList.mo", request,
                SpecialServiceListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadOrders() {
        ServiceOrderRequest request = new ServiceOrderRequest();
        request.status = 6L;
        request.pageSize = Integer.MAX_VALUE;

        Subscription subscription = getApi().request("servOrderList.mo", request,
                ServiceOrderListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void auditOrder(long orderId, long status) {
        opRequest = new ServiceOrderOpRequest();
        opRequest.orderId = orderId;
        opRequest.status = status;

        Subscription subscription = getApi().request("servOrderAudit.mo", opRequest,
                ServiceOrderOpEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Updates only the first order with a matching orderId, then stops. An order whose isEnd
     * becomes 1 after the update is removed through the iterator, which avoids a
     * ConcurrentModificationException. A null list is ignored.
     */
    public void applyAudit(ServiceOrderOpRequest request, List<ServiceOrder> orders) {
        if (orders == null) {
            return;
        }

        for (Iterator<ServiceOrder> iter = orders.iterator(); iter.hasNext(); ) {
            ServiceOrder order = iter.next();
            if (order.orderId != request.orderId) {
                continue;
            }

            ServiceHelper.updateOrderStatus(order, request);

            if (order.isEnd == 1) {
                iter.remove();
            }
            break;
        }

    }

    @Override
    public void postEvent(BaseEvent event) {
        // Ties the response to the request that caused it, giving applyAudit the order id and new
        // status.
        if(event instanceof ServiceOrderOpEvent){
            ((ServiceOrderOpEvent)event).request = opRequest;
        }

        super.postEvent(event);
    }
}
