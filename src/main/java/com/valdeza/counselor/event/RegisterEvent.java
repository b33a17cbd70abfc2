/*
 * Carries a UserInfo and an imUserSign string; the int constructor only forwards its argument to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.UserInfo;

public class RegisterEvent extends BaseEvent {
    public RegisterEvent(){}

    public RegisterEvent(int total) {
        super(total);
    }
    public UserInfo userObj;
    public String imUserSign;
}
