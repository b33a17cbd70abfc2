/*
 * Pairs a ServiceOrder with its ServicePlanInfo through plain public fields; not parcelable.
 */
package com.valdeza.counselor.model.entity.order;

public class OrderPlanInfo {
    public ServiceOrder servBaseOrderObj;//订单信息
    public ServicePlanInfo servPlanObj;//服务计划信息
}
