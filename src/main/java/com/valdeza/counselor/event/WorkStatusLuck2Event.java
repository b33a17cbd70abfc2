/*
 * Event carrying a single String in data, which is null until assigned.
 */
package com.valdeza.counselor.event;

/**
 * 统计事件
 *
 */
public class WorkStatusLuck2Event extends BaseEvent {
    public String data;

    public WorkStatusLuck2Event() {
    }

    public WorkStatusLuck2Event(int type) {
        super(type);
    }
}
