/*
 * Event carrying one StatisticsReceiverInfo in data. The int constructor passes its value to
 * BaseEvent; the empty constructor does not.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.work.StatisticsReceiverInfo;

/**
 * 统计事件
 *
 */
public class StatisticsReceiverEvent extends BaseEvent {
    public StatisticsReceiverInfo data;

    public StatisticsReceiverEvent() {
    }

    public StatisticsReceiverEvent(int type) {
        super(type);
    }
}
