/*
 * Event carrying a single String in data, which is null until assigned.
 */
package com.valdeza.counselor.event;

/**
 * 统计事件
 *
 */
public class WorkStatusLuck1Event extends BaseEvent {
    public String data;

    public WorkStatusLuck1Event() {
    }

    public WorkStatusLuck1Event(int type) {
        super(type);
    }
}
