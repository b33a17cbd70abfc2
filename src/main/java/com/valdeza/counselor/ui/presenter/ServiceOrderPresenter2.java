/*
 * Presenter for the paged service order list and its actions: loading pages, an order's detail,
 * auditing an order and fetching a user's info. It gathers pages in one orders list that postEvent
 * fills in before republishing. It also keeps pageNum and the refreshing flag from the last
 * loadOrderList so the arriving page is merged correctly. searchOrders filters that gathered list.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.ServiceOrderGetEvent;
import com.valdeza.counselor.event.ServiceOrderListEvent;
import com.valdeza.counselor.event.ServiceOrderOpEvent;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.model.param.ServiceOrderOpRequest;
import com.valdeza.counselor.model.param.ServiceOrderRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ServiceOrderPresenter2 extends BasePresenter {

    /**
     * Next page to request; it is advanced each time a list result reaches postEvent.
     */
    public int pageNum = 1;
    /**
     * Flag from the most recent loadOrderList, read when its result arrives.
     */
    boolean refreshing = true;
    private ArrayList<ServiceOrder> orders = new ArrayList<>();
    /**
     * The most recent audit request, attached to the ServiceOrderOpEvent so receivers can see
     * which order and status it answered.
     */
    ServiceOrderOpRequest opRequest;

    public void loadOrderList(boolean refreshing, long status) {
        this.refreshing = refreshing;
        ServiceOrderRequest request = new ServiceOrderRequest();
        request.pageNum = pageNum;
        // A refresh always asks for page 1 but leaves pageNum alone until the result arrives.
        if (refreshing) {
            request.pageNum = 1;
        }
        // status 7 loads every order in a single page
        if (status == 7) {
            request.pageSize = Integer.MAX_VALUE;
        }
        request.status = status;
        Subscription subscription = getApi().request("servOrderList.mo", request, ServiceOrderListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadOrderDetail(long orderId) {
        ServiceOrderOpRequest request = new ServiceOrderOpRequest();
        request.orderId = orderId;
        Subscription subscription = getApi().request("servOrderInfoGet.mo", request, ServiceOrderGetEvent.class, this);
        subscriptions.add(subscription);
    }

    public ArrayList<ServiceOrder> getOrders() {
        return orders;
    }


    public void auditOrder(long orderId, long status) {
        opRequest = new ServiceOrderOpRequest();
        opRequest.orderId = orderId;
        opRequest.status = status;
        Subscription subscription = getApi().request("servOrderAudit.mo", opRequest,
                ServiceOrderOpEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadUserInfo(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        Subscription subscription = getApi().request("simpleuserinfoget.mo",
                request, MyInfoEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof ServiceOrderListEvent) {
            handleOrderList(((ServiceOrderListEvent) event));
        } else if (event instanceof ServiceOrderOpEvent) {
            ServiceOrderOpEvent e = (ServiceOrderOpEvent) event;
            e.request = opRequest;
        }
        super.postEvent(event);
    }

    /**
     * Example: a refresh clears orders and sets pageNum to 1 then 2, so the next load-more asks
     * for page 2 and leaves pageNum at 3. end is true when the gathered count equals the server's
     * total. dataList is replaced by the shared orders list, the same one getOrders returns.
     */
    private void handleOrderList(ServiceOrderListEvent event) {
        List<ServiceOrder> dataList = event.dataList;
        if (refreshing) {
            orders.clear();
            pageNum = 1;
        }
        pageNum++;
        if (dataList != null && dataList.size() > 0) {
            orders.addAll(dataList);
        }
        event.end = orders.size() == event.total;
        event.dataList = orders;
    }

    public List<ServiceOrder> searchOrders(String keyword){
        if(TextUtils.isEmpty(keyword)){
            return null;
        }
        if(orders == null || orders.size() == 0){
            return null;
        }
        List<ServiceOrder> searchResults = new ArrayList<>();
        // Every match is inserted at index 0, so results come out in reverse list order; an order
        // matching on client name is not checked again on service name.
        for(ServiceOrder order : orders){
            String pName = order.clientUserObj.getDocName();
            if(pName.contains(keyword)){
                searchResults.add(0, order);
                continue;
            }
            String sName = order.servName;
            if(sName.contains(keyword)){
                searchResults.add(0, order);
            }
        }
        return searchResults;
    }
}
