/*
 * Event carrying a list of StatisticsItem entries in its public chartList field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.doctor.StatisticsItem;

import java.util.List;

/**
 * 统计事件
 */
public class StatisticsEvent extends BaseEvent {
    public List<StatisticsItem> chartList;
}
