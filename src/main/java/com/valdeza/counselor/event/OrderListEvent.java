/*
 * Carries a page of OrderDetail with an end flag and a service id, plus five distinct codes, 1 to
 * 5; it keeps the implicit no-argument constructor.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.OrderDetail;

import java.util.List;

public class OrderListEvent extends BaseEvent {
    public static final int CANCEL_ORDER = 1;
    public static final int PAY_SUCCESS = 2;
    public static final int ACCEPT = 3;
    public static final int ACCEPT_DENY = 4;
    public static final int STOP_SERVICE = 5;

    /**
     * 读完标记
     */
    public boolean end;

    public List<OrderDetail> orderList;

    public long servId;
}
