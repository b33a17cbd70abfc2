/*
 * Event with no fields of its own. Its two constructors differ only in forwarding an int to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

/**
 * 统计事件
 *
 */
public class WorkStatusLuck3Event extends BaseEvent {
    public WorkStatusLuck3Event() {
    }

    public WorkStatusLuck3Event(int type) {
        super(type);
    }
}
