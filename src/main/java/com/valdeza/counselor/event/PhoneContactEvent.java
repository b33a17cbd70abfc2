/*
 * Carries a list of PhoneContact; the int constructor only forwards its argument to BaseEvent, and
 * no other logic is present.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.PhoneContact;

import java.util.List;

/**
 * 通讯录事件
 */

public class PhoneContactEvent extends BaseEvent {

    /*
    联系人事件
     */

    public PhoneContactEvent(){}

    public PhoneContactEvent(int total) {
        super(total);
    }
    public List<PhoneContact> list;

}
