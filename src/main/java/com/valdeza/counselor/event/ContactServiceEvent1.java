/*
 * Event delivering a list of UserInfo entries, like ContactDoctorEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.List;

/**
 * 会员服务
 */

public class ContactServiceEvent1 extends BaseEvent {
    public List<UserInfo> dataList;
}
