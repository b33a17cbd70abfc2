/*
 * Same payload as AideService1Event: a helper id and a long status beside BaseEvent's fields.
 */
package com.valdeza.counselor.event;

public class AideServiceEvent extends BaseEvent {
    public long helperId;
    public long status;

    public AideServiceEvent() {
    }

    public AideServiceEvent(int eventType) {
        super(eventType);
    }
}
