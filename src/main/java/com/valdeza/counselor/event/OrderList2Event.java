/*
 * Carries a page of Order1Detail with an end flag and a service id; its only constructor forwards
 * an int to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.Order1Detail;

import java.util.List;

public class OrderList2Event extends BaseEvent {
    /**
     * Codes 1 to 5 are distinct; this class itself never reads them.
     */
    public static final int CANCEL_ORDER = 1;
    public static final int PAY_SUCCESS = 2;
    public static final int ACCEPT = 3;
    public static final int ACCEPT_DENY = 4;
    public static final int STOP_SERVICE = 5;


    public OrderList2Event(int success) {
        super(success);
    }

    /**
     * 读完标记
     */
    public boolean end;

    public List<Order1Detail> orderList;

    public long servId;
}
