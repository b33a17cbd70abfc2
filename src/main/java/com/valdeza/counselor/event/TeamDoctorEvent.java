/*
 * Event carrying a list of UserInfo entries in its public dataList.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.List;

public class TeamDoctorEvent extends BaseEvent {
    public List<UserInfo> dataList;
}
