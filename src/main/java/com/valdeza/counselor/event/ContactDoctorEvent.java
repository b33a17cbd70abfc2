/*
 * Event delivering a list of UserInfo contacts beside BaseEvent's result fields.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.List;

/**
 * 全部联系人 告知用户数据状态
 */

public class ContactDoctorEvent extends BaseEvent {
    public List<UserInfo> dataList;
}
