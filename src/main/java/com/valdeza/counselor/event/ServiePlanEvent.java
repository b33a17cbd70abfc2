/*
 * Event carrying a single ServicePlanInfo in its public servPlanObj field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.ServicePlanInfo;

/**
 * 服务计划事件
 *
 */
public class ServiePlanEvent extends BaseEvent {
    public ServicePlanInfo servPlanObj;
}
