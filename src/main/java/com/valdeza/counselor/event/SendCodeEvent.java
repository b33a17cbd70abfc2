/*
 * Carries a key string and one code constant; the int constructor forwards its argument to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

public class SendCodeEvent extends BaseEvent {
    public SendCodeEvent(){}

    public SendCodeEvent(int total) {
        super(total);
    }

    public static final int BUTTON_ENABLE = 1;

    public String key;
}
