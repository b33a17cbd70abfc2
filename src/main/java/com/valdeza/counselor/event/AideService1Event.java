/*
 * Event carrying a helper id and a long status on top of BaseEvent's fields.
 */
package com.valdeza.counselor.event;

public class AideService1Event extends BaseEvent {
    public long helperId;
    public long status;

    public AideService1Event() {
    }

    public AideService1Event(int eventType) {
        super(eventType);
    }
}
