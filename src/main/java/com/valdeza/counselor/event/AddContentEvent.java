/*
 * Payload-free event; the int constructor just sets BaseEvent's eventType.
 */
package com.valdeza.counselor.event;

public class AddContentEvent extends BaseEvent {

    public AddContentEvent() {
    }

    public AddContentEvent(int eventType) {
        super(eventType);
    }
}
