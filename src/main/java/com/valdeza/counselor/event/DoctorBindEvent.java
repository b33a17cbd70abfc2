/*
 * Event carrying an authorId; TYPE_BIND is 1 and TYPE_UNBIND is 0, both declared as long
 * constants.
 */
package com.valdeza.counselor.event;

/**
 * 绑定医生/解绑医生
 */

public class DoctorBindEvent extends BaseEvent {
    public long authorId;
    public static final long TYPE_BIND = 1;
    public static final long TYPE_UNBIND = 0;

    public DoctorBindEvent() {
    }

    public DoctorBindEvent(int eventType) {
        super(eventType);
    }
}
