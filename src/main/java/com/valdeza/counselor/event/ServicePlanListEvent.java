/*
 * Event carrying a list of ServicePlanInfo entries in its public dataList field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.ServicePlanInfo;

import java.util.List;

/**
 * 服务计划列表事件
 *
 */
public class ServicePlanListEvent extends BaseEvent {
    public List<ServicePlanInfo> dataList;
}
