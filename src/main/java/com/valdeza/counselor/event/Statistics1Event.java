/*
 * Event carrying one Statistics1Info in data. It has an empty constructor and one that forwards an
 * int to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.work.Statistics1Info;

/**
 * 统计事件
 *
 */
public class Statistics1Event extends BaseEvent {
    public Statistics1Info data;

    public Statistics1Event() {
    }

    public Statistics1Event(int type) {
        super(type);
    }
}
