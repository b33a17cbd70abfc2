/*
 * Adds no data; its only constructor requires an int, which it forwards to BaseEvent.
 */
package com.valdeza.counselor.event;

public class SendWxEvent extends BaseEvent {
    public SendWxEvent(int total) {
        super(total);
    }
}
