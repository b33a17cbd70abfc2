/*
 * Carries one UserInfo; the int constructor only forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.UserInfo;

public class MyInfo1Event extends BaseEvent {
    public MyInfo1Event(){}

    public MyInfo1Event(int total) {
        super(total);
    }


    public UserInfo userObj;
}
