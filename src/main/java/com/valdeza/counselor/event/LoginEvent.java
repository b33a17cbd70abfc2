/*
 * Carries an imUserSign string plus UserInfo and Organization objects; the int constructor
 * forwards a result code to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.Organization;
import com.valdeza.counselor.model.entity.user.UserInfo;

public class LoginEvent extends BaseEvent {
    public LoginEvent() {
    }

    public LoginEvent(int resultCode) {
        super(resultCode);
    }

    public String imUserSign;

    public UserInfo userObj;
    public Organization userOrgObj;

}
