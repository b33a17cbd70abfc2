/*
 * Has no fields; the int constructor forwards a result code to BaseEvent.
 */
package com.valdeza.counselor.event;

public class ImOpenEvent extends BaseEvent {

    public ImOpenEvent() {
    }

    public ImOpenEvent(int resultCode) {
        super(resultCode);
    }
}
