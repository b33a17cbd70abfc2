/*
 * Carries one UserInfo; the int constructor only forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.UserInfo;

public class MyInfoEvent extends BaseEvent {
    public MyInfoEvent(){}

    public MyInfoEvent(int total) {
        super(total);
    }


    public UserInfo userObj;
}
