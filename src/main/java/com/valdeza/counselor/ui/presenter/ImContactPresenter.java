/*
 * Issues the contact, relationship and order requests used by the instant messaging contact
 * screens. Each public request method builds one request, starts it through the API with this
 * presenter as receiver, and keeps the subscription in subscriptions. loadByTabName chooses which
 * contact list to load from the tab's label. The only response handled locally is the family list,
 * from which postEvent strips members with userId 0 before the event is passed on.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.AppointOpEvent;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.ContactDoctorEvent;
import com.valdeza.counselor.event.ContactOrgEvent;
import com.valdeza.counselor.event.ContactTagListEvent;
import com.valdeza.counselor.event.FamilyListEvent;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.OrderListConsultEvent;
import com.valdeza.counselor.event.OrderStepOpEvent;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.event.RelationAddEvent;
import com.valdeza.counselor.event.RelationDelEvent;
import com.valdeza.counselor.event.ServiceOrderOpEvent;
import com.valdeza.counselor.event.StatisticsEvent;
import com.valdeza.counselor.event.WorkEvent;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.param.AppointOpRequest;
import com.valdeza.counselor.model.param.HistoryRequest;
import com.valdeza.counselor.model.param.ImShareRequest;
import com.valdeza.counselor.model.param.OrderImOpenRequest;
import com.valdeza.counselor.model.param.OrderListConsult1Request;
import com.valdeza.counselor.model.param.OrderStepOpRequest;
import com.valdeza.counselor.model.param.PageRequest;
import com.valdeza.counselor.model.param.RelationAddRequest;
import com.valdeza.counselor.model.param.ServiceOrderOpRequest;
import com.valdeza.counselor.model.param.WorkRequest;

import java.util.Iterator;
import java.util.List;

import rx.Subscription;

public class ImContactPresenter extends BasePresenter {

    public void loadFamilyList() {
        PageRequest request = new PageRequest();
        // Integer.MAX_VALUE as the page size asks for the whole family list in a single page.
        request.pageSize = Integer.MAX_VALUE;
        Subscription subscription = getApi().request("familyList.mo", request, FamilyListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadFriendDoctors() {
        // These list requests carry no parameters, so a null request is passed.
        Subscription subscription = getApi().request("imFriendDoctorList.mo", null, ContactDoctorEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadPatients() {
        Subscription subscription = getApi().request("imPatientList.mo", null, PatientListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadTags() {
        Subscription subscription = getApi().request("imTagList.mo", null, ContactTagListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadStatistics() {
        Subscription subscription = getApi().request("doctorAssignChart.mo", null, StatisticsEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Private, so it is reached only through loadByTabName for the own-organization tab.
     */
    private void loadOrgDoctors() {
        Subscription subscription = getApi().request("imOrgDoctorList.mo", null, ContactOrgEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadDoctorOrders(Long userId) {
       WorkRequest request = new WorkRequest();
        request.userId = userId;
        // Goes through requestJv rather than request, a separate API entry point that
        // operateOrderStep also uses.
        Subscription subscription = getApi().requestJv("jvAdpDoctorOrderList.mo", request, WorkEvent.class, this);
        subscriptions.add(subscription);
    }
    public void deleteRelation(String groupId, List<String> accounts) {
        RelationAddRequest request = new RelationAddRequest();
        request.groupId = groupId;
        request.accounts = accounts;
        Subscription subscription = getApi().request("imRelationDel.mo", request, RelationDelEvent.class, this);
        subscriptions.add(subscription);
    }

    public void openImHelper(long userId, long docId) {
        OrderImOpenRequest openImRequest = new OrderImOpenRequest();
        openImRequest.userId = userId;
        openImRequest.docId = docId;
        Subscription subscription = getApi().request("imHelperOpen.mo", openImRequest, Group1Event.class, this);
        subscriptions.add(subscription);
    }

    public void addRelation(String groupId, List<String> accounts) {
        RelationAddRequest request = new RelationAddRequest();
        request.groupId = groupId;
        request.accounts = accounts;
        Subscription subscription = getApi().request("imRelationAdd.mo", request, RelationAddEvent.class, this);
        subscriptions.add(subscription);
    }

    public void auditServiceOrder(long orderId, long status) {
        ServiceOrderOpRequest orderOpRequest = new ServiceOrderOpRequest();
        orderOpRequest.orderId = orderId;
        orderOpRequest.status = status;
        Subscription subscription = getApi().request("servOrderAudit.mo", orderOpRequest, ServiceOrderOpEvent.class, this);
        subscriptions.add(subscription);
    }

    public void operateOrderStep(long servId, long opType, int status) {
        OrderStepOpRequest opRequest = new OrderStepOpRequest();
        opRequest.servId = servId;
        opRequest.opType = opType;
        opRequest.status = status;
        Subscription subscription = getApi().requestJv("jvAdpOrderStepOp.mo", opRequest, OrderStepOpEvent.class, this);
        subscriptions.add(subscription);
    }
    public void operateAppoint(int opType, long orderId) {
        AppointOpRequest request = new AppointOpRequest();
        request.opType = opType;
        request.orderId = orderId;
        Subscription subscription = getApi().request("docorderstepop.mo", request, AppointOpEvent.class, this);
        subscriptions.add(subscription);
    }
    public void shareToIm(long id, String accountTo) {
        ImShareRequest shareRequest = new ImShareRequest();
        shareRequest.id = id;
        shareRequest.accountTo = accountTo;
        shareRequest.shareType = 101l;
        Subscription subscription = getApi().request("imShare.mo", shareRequest, ImShareEvent.class, this);
        subscriptions.add(subscription);
    }
    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof FamilyListEvent) {
            List<FamilyInfo> dataList = ((FamilyListEvent) event).dataList;
            // Members with userId 0 are removed in place from the event's own list, so every
            // listener sees the filtered list.
            if (dataList != null && dataList.size() > 0) {
                Iterator<FamilyInfo> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().userId == 0) {
                        iterator.remove();
                    }
                }
            }
        }
        super.postEvent(event);
    }

    public void loadByTabName(String tabName) {
        // tabName must not be null. Labels are compared with the app's string resources for the
        // current configuration, and a label that matches nothing loads nothing.
        if (tabName.equals(ISATApplication.getInstance().getString(R.string.family))) {
            loadFamilyList();
        } else if (tabName.equals(ISATApplication.getInstance().getString(R.string.mark))) {
            loadTags();
        } else if (tabName.equals(ISATApplication.getInstance().getString(R.string.mine_org))) {
            loadOrgDoctors();
        } else if (tabName.equals(ISATApplication.getInstance().getString(R.string.other_org)) ||
                tabName.equals(ISATApplication.getInstance().getString(R.string.doctor))) {
            loadFriendDoctors();
        } else if (tabName.equals(ISATApplication.getInstance().getString(R.string.patient))) {
            loadPatients();
        }else if(tabName.equals("医生1")){
            loadOrgDoctorsForHistory(1);
        }else if(tabName.equals("客户")){
            loadPatients();
        }
    }

    /**
     * history is sent as historyQuery on the same endpoint as loadOrgDoctors.
     */
    public void loadOrgDoctorsForHistory(int history) {
        HistoryRequest request = new HistoryRequest();
        request.historyQuery = history;
        // Uses the same endpoint and event type as loadOrgDoctors, so listeners of ContactOrgEvent
        // receive both kinds of result.
        Subscription subscription = getApi().request("imOrgDoctorList.mo", request, ContactOrgEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 加载我的协约合作
     *
     * @param refresh
     */
    public void loadConsultOrders(boolean refresh,String orderStatus,long drId,long orderId) {
        OrderListConsult1Request request = new OrderListConsult1Request();
        // orderStatus must not be null; the value "3" leaves the status unset in the request.
        if(!orderStatus.equals("3")){
            request.setOrderStatus(orderStatus);
        }
        request.setOrderId(orderId);
        request.drId = drId;
        // Page 1 is requested whether or not refresh is set; this method keeps no page counter.
        request.pageNum = 1;
        if (refresh) {
            request.pageNum = 1;
        }
        // Sent through requestConsult with the action name "list" instead of an .mo endpoint.
        Subscription subscription = getApi().requestConsult("list", request, OrderListConsultEvent.class, this);
        subscriptions.add(subscription);
    }
}
