/*
 * Loads order and consultation lists and performs actions on orders. List requests go either to
 * the jv endpoint or to the consult endpoint. OrderListEvent and OrderList1Event replies are
 * merged in postEvent into two kept lists that share one pageNum and one refresh flag, while
 * consult list replies pass through unchanged. stepOrder saves its service id, step and status so
 * postEvent can tag the OrderStepOpEvent, and notifyEvent shows a toast for that event.
 * markOrderEvaluated and updateOrderStatus change orders already held in memory without sending
 * any request.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.InquiryEvent;
import com.valdeza.counselor.event.LookInfoChangeEvent;
import com.valdeza.counselor.event.LookInfoEvent;
import com.valdeza.counselor.event.OrderList1Event;
import com.valdeza.counselor.event.OrderListConsultEvent;
import com.valdeza.counselor.event.OrderListEvent;
import com.valdeza.counselor.event.OrderStepOpEvent;
import com.valdeza.counselor.event.StartServiceEvent;
import com.valdeza.counselor.model.entity.order.Order1Detail;
import com.valdeza.counselor.model.entity.order.OrderDetail;
import com.valdeza.counselor.model.param.LookInfoRequest;
import com.valdeza.counselor.model.param.OrderImOpen1Request;
import com.valdeza.counselor.model.param.OrderImOpenRequest;
import com.valdeza.counselor.model.param.OrderList1Request;
import com.valdeza.counselor.model.param.OrderList3Request;
import com.valdeza.counselor.model.param.OrderListConsultRequest;
import com.valdeza.counselor.model.param.OrderListRequest;
import com.valdeza.counselor.model.param.OrderStepOpRequest;
import com.valdeza.counselor.model.param.StartServiceRequest;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

public class OrderPresenter extends BasePresenter {

    boolean refresh;
    /**
     * Next page for the jv order lists. Both kept lists share it, and it advances whenever either
     * list's reply is merged.
     */
    private int pageNum = 1;
    private List<OrderDetail> orderList = new ArrayList<>();
    private List<Order1Detail> orderList1 = new ArrayList<>();

    /**
     * These three are saved by the latest stepOrder call and read when its reply reaches
     * postEvent.
     */
    private long opType;
    private int opStatus;
    private long servId;

    /**
     * 订单列表<br>
     */
    public void loadOrders(boolean refresh, String status, long goodsType) {
        this.refresh = refresh;
        OrderListRequest req = new OrderListRequest();
        req.status = status;
        req.pageNum = pageNum;
        req.goodsType = goodsType;
        if (refresh) {
            req.pageNum = 1;
        }
        Subscription sub = getApi().requestJv("jvAdpOrderList.mo", req, OrderListEvent.class, this);
        subscriptions.add(sub);
    }

    public void loadOrdersByStatus(boolean refresh, String status, long goodsType) {
        this.refresh = refresh;
        OrderListRequest req = new OrderListRequest();
        // Unlike loadOrders, the status goes into statusType and the reply is read as
        // OrderList1Event. status must be numeric text, since Long.valueOf throws
        // NumberFormatException for anything else, null included.
        req.statusType = Long.valueOf(status);
        req.pageNum = pageNum;
        req.goodsType = goodsType;
        if (refresh) {
            req.pageNum = 1;
        }
        Subscription sub = getApi().requestJv("jvAdpOrderList.mo", req, OrderList1Event.class, this);
        subscriptions.add(sub);
    }

    public void loadConsultOrders(boolean refresh, String orderStatus, long doctorId, String userId) {
        this.refresh = refresh;
        OrderListConsultRequest req = new OrderListConsultRequest();
        // A status of "3" sends no status filter, and any other value is passed through.
        // orderStatus must not be null, because equals is called on it.
        if (!orderStatus.equals("3"))
            req.setOrderStatus(orderStatus);
        req.drId = doctorId;
        req.pageNum = pageNum;
        req.userId = userId;
        if (refresh) {
            req.pageNum = 1;
        }
        // Consult list replies are not merged in postEvent, so the event carries only this page.
        Subscription sub = getApi().requestConsult("list", req, OrderListConsultEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 翻页
     */
    public void loadConsultOrdersPage(boolean refresh, String orderStatus, long doctorId, long pageNum) {
        this.refresh = refresh;
        OrderListConsultRequest req = new OrderListConsultRequest();
        if (!orderStatus.equals("3"))
            req.setOrderStatus(orderStatus);
        req.drId = doctorId;
        // The long page number is turned into an int through its text, e.g. 3L becomes "3" and
        // then 3. A value outside the int range throws NumberFormatException.
        req.pageNum = Integer.valueOf(String.valueOf(pageNum));
        if (refresh) {
            req.pageNum = 1;
        }
        Subscription sub = getApi().requestConsult("list", req, OrderListConsultEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 获取服务关联的订单列表<br>
     */
    public void loadServOrders(long servId, long serverId, long acceptId) {
        OrderList3Request req = new OrderList3Request();
        req.servId = servId;
        // The request carries servId alone. The reply is merged into the Order1Detail list, so the
        // refresh flag left by the last list load decides whether it replaces or extends that
        // list.
        Subscription sub = getApi().requestJv("jvAdpOrderList.mo", req, OrderList1Event.class, this);
        subscriptions.add(sub);
    }

    public void loadWaitingConsults(boolean refresh, long doctorId, String orgId) {
        this.refresh = refresh;
        OrderListConsultRequest req = new OrderListConsultRequest();
        req.setOrgId(orgId);
        req.setWaitReceive("1");
        req.drId = doctorId;
        // Waiting consultations come as one page of up to 100 entries, and the page number is 1
        // whether or not refresh is set.
        req.pageNum = 1;
        req.pageSize = 100;
        if (refresh) {
            req.pageNum = 1;
        }
        Subscription sub = getApi().requestConsult("list", req, OrderListConsultEvent.class, this);
        subscriptions.add(sub);
    }

    public void loadOrdersByServ(long servId) {
        OrderListRequest req = new OrderListRequest();
        req.servId = servId;
        // This reply goes through handleOrderList with whatever refresh flag the last list load
        // left.
        Subscription sub = getApi().requestJv("jvAdpOrderList.mo", req, OrderListEvent.class, this);
        subscriptions.add(sub);
    }

    @Override
    public void notifyEvent(BaseEvent event) {
        if (event instanceof OrderStepOpEvent) {
            // Each OrderStepOpEvent that passes through here is shown as a toast with the text
            // Navigator gives for it, before the base handling runs.
            String errmsg = Navigator.errorMessageOf(ISATApplication.getInstance(), event);
            ToastUtil.show(ISATApplication.getInstance(), errmsg);
        }
        super.notifyEvent(event);
    }

    /**
     * 获取医生信息<br>
     */
    public void loadDoctorInfo(long drId) {
        LookInfoRequest req = new LookInfoRequest();
        req.drId = drId;
        Subscription sub = getApi().requestConsult("/doctor/info", req, LookInfoEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 通过医生id，欢迎语<br>
     */
    public void updateDoctorInfo(long drId, String firstWelcome) {
        LookInfoRequest req = new LookInfoRequest();
        req.drId = drId;
        // The update uses the same request type as loadDoctorInfo, with the welcome text added.
        req.setFirstWelcome(firstWelcome);
        Subscription sub = getApi().requestConsult("/doctor/updateInfo", req, LookInfoChangeEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 开始服务<br>
     */
    public void startService(String detailsId) {
        refresh = refresh;
        StartServiceRequest req = new StartServiceRequest();
        // detailsId must be numeric text, since Long.valueOf throws otherwise.
        req.detailsId = Long.valueOf(detailsId);
        Subscription sub = getApi().requestConsult("hour/serve", req, StartServiceEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 按咨询人加载订单列表<br>
     */
    public void loadOrders1ByCustomer(boolean refresh, String status, long goodsType, long caseId) {
        this.refresh = refresh;
        OrderList1Request req = new OrderList1Request();
        req.servId = 0;
        req.orgId = 0;
        req.pageNum = pageNum;
        req.customerId = caseId;
        // The signed-in user id fills both serverId and acceptId, and caseId goes out as
        // customerId.
        req.serverId = ISATApplication.getLoginUserId();
        req.acceptId = ISATApplication.getLoginUserId();
        req.goodsType = goodsType;
        if (refresh) {
            req.pageNum = 1;
        }
        Subscription sub = getApi().requestJv("jvAdpOrderList.mo", req, OrderList1Event.class, this);
        subscriptions.add(sub);
    }

    /**
     * 订单操作<br>
     *
     * @param servId 服务项Id
     * @param opType 操作节点
     * @param status 状态
     */
    public void stepOrder(long servId, long opType, int status) {
        // These values are saved before the request so postEvent can interpret the reply. A second
        // stepOrder call before the first reply arrives overwrites them.
        this.opType = opType;
        this.opStatus = status;
        this.servId = servId;
        OrderStepOpRequest req = new OrderStepOpRequest();
        req.servId = servId;
        req.opType = opType;
        req.status = status;
        Subscription sub = getApi().requestJv("jvAdpOrderStepOp.mo", req, OrderStepOpEvent.class, this);
        subscriptions.add(sub);
    }

    public void openImHelper(long userId, long docId) {
        OrderImOpenRequest req = new OrderImOpenRequest();
        req.userId = userId;
        req.docId = docId;
        Subscription sub = getApi().request("imHelperOpen.mo", req, Group1Event.class, this);
        subscriptions.add(sub);
    }

    /**
     * 快速问诊
     */
    public void openSpeedInquiry(long orderId, long drId, long orgId) {
        OrderImOpen1Request req = new OrderImOpen1Request();
        req.orderId = orderId;
        req.setDrId(drId);
        req.orgId=orgId;
        Subscription sub = getApi().requestConsult("/speedInquiry/receiveSp", req, InquiryEvent.class, this);
        subscriptions.add(sub);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof OrderListEvent) {
            handleOrderList((OrderListEvent) event);
        } else if (event instanceof OrderStepOpEvent) {
            ((OrderStepOpEvent) event).reqId = String.valueOf(servId);
            // eventType follows the saved step. opType 1 with status 2 gives 3, and with status 3
            // gives 4; opType 2 gives 5. Any other combination leaves eventType as it was
            // received.
            if (opType == 1L) {
                if (opStatus == 2) {
                    event.eventType = 3;
                } else if (opStatus == 3) {
                    event.eventType = 4;
                }
            } else if (opType == 2L) {
                event.eventType = 5;
            }
        } else if (event instanceof OrderList1Event) {
            handleOrderList1((OrderList1Event) event);
        }
        super.postEvent(event);
    }

    private void handleOrderList(OrderListEvent event) {
        List<OrderDetail> originalList = event.orderList;
        if (refresh) {
            orderList.clear();
            // A refresh resets pageNum to 1 and the increment below makes it 2, so the next load
            // without refresh asks for page 2.
            pageNum = 1;
        }
        pageNum++;

        if (originalList != null && originalList.size() > 0)
        {
            orderList.addAll(originalList);
            // 10 is treated as a full page. Exactly 10 items leaves end false, while 4 items, an
            // empty list or null sets end true.
            event.end = originalList.size() == 10 ? false : true;
        } else {
            event.end = true;
        }
        // The event now holds the kept list object itself, so pages merged later also change the
        // list receivers already have.
        event.orderList = orderList;
    }

    /**
     * Follows the same paging steps as handleOrderList, but on the separate Order1Detail list.
     */
    private void handleOrderList1(OrderList1Event event) {
        List<Order1Detail> originalList = event.orderList;
        if (refresh) {
            orderList1.clear();
            pageNum = 1;
        }
        pageNum++;

        if (originalList != null && originalList.size() > 0)
        {
            orderList1.addAll(originalList);
            event.end = originalList.size() == 10 ? false : true;
        } else {
            event.end = true;
        }
        event.orderList = orderList1;
    }

    public void markOrderEvaluated(List<OrderDetail> orders, long servId, long evaId) {
        // Only the first order with a matching servId changes, to status 5 with the evaluation id.
        // A null or empty list is left alone.
        if (orders != null && orders.size() > 0) {
            for (OrderDetail o : orders) {
                if (o.servId == servId) {
                    o.status = 5;
                    o.evaId = evaId;
                    break;
                }
            }
        }
    }

    /**
     * 修改订单状态<br>
     * 取消的时候cancelStatus 变成1，支付的时候status 变成2 ，完成时 status 变成3,结束时，isend 变成1
     */
    public void updateOrderStatus(List<OrderDetail> orders, long servId, int event) {
        // Event codes work as follows: 1 sets cancelStatus and also isEnd, 2 sets status 2, 3 sets
        // status 3, 4 only sets isEnd, and 5 sets status 4. Any other code still stops at the
        // first match but changes nothing.
        if (orders != null && orders.size() > 0) {
            for (OrderDetail o : orders) {
                if (o.servId == servId) {
                    if (event == 1) {// 取消
                        o.cancelStatus = 1;
                        o.isEnd = 1;
                    } else if (event == 2) {// 支付
                        o.status = 2;
                    } else if (event == 3) {// 完成
                        o.status = 3;
                    } else if (event == 4) {// 结束
                        o.isEnd = 1;
                    } else if (event == 5) {
                        o.status = 4;
                    }
                    break;
                }
            }
        }
    }

}
