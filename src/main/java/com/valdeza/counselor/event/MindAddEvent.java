/*
 * Carries a long mindId and a money string, with constant SEND_SUCCESS equal to 1; the int
 * constructor forwards a result code.
 */
package com.valdeza.counselor.event;

public class MindAddEvent extends BaseEvent {
    public final static int SEND_SUCCESS = 1;
    public long mindId;
    public String money;

    public MindAddEvent() {
    }

    public MindAddEvent(int resultCode) {
        super(resultCode);
    }
}
