/*
 * Carries a list of ServiceOrder, and its end flag starts true instead of Java's default false.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.ServiceOrder;

import java.util.List;

public class ServiceOrderListEvent extends BaseEvent {

    /**
     * 读完标记
     */
    public boolean end = true;

    public List<ServiceOrder> dataList;
}
