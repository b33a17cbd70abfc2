/*
 * Has no fields; one constructor passes a result code to BaseEvent, the other adds nothing.
 */
package com.valdeza.counselor.event;

/**
 * IM登录
 */
public class IMLoginEvent extends BaseEvent {

    public IMLoginEvent() {
    }

    public IMLoginEvent(int resultCode) {
        super(resultCode);
    }
}
