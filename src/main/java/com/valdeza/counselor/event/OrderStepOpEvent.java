/*
 * Carries a request id; its only constructor forwards an int to BaseEvent.
 */
package com.valdeza.counselor.event;

public class OrderStepOpEvent extends BaseEvent {

    public OrderStepOpEvent(int success) {
        super(success);
    }

    public String reqId;

}
