/*
 * Event with no fields of its own. Its two constructors differ only in forwarding an int to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

/**
 * 统计事件
 *
 */
public class WorkStatusLuckEvent extends BaseEvent {
    public WorkStatusLuckEvent() {
    }

    public WorkStatusLuckEvent(int type) {
        super(type);
    }
}
