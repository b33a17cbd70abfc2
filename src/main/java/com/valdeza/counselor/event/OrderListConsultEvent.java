/*
 * Carries a page of OrderConsultDetail; its only constructor forwards an int to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.OrderConsultDetail;

import java.util.List;

public class OrderListConsultEvent extends BaseEvent {

    public OrderListConsultEvent(int success) {
        super(success);
    }
    /**
     * 读完标记
     */
    public boolean end;

    public List<OrderConsultDetail> data;
}
