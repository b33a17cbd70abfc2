/*
 * Carries a list of OrderPlanInfo with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.OrderPlanInfo;

import java.util.List;

public class OrderPlanListEvent extends BaseEvent {

    public List<OrderPlanInfo> dataList;
}
