/*
 * Carries a data string and defines three result codes, 0, -1 and -2; the int constructor forwards
 * its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

public class PayEvent extends  BaseEvent {

    public static final int WX_PAY_SUCCESS=0;

    public static final int WX_PAY_ERROR=-1;

    public static final int WX_PAY_CANCEL=-2;

    public PayEvent() {

    }

    public PayEvent(int total) {
        super(total);
    }

    public String data;
}
