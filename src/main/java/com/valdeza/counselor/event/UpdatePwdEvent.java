/*
 * Event with no fields of its own. The int constructor forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

/**
 * 更新密码
 */

public class UpdatePwdEvent extends BaseEvent {
    public UpdatePwdEvent() {
    }

    public UpdatePwdEvent(int type) {
        super(type);
    }
}
