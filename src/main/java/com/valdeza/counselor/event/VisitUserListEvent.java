/*
 * Event carrying a list of VisitUser entries. It has an empty constructor and an int constructor,
 * and the int constructor forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.followup.VisitUser;

import java.util.List;

/**
 * 随访用户列表事件
 */
public class VisitUserListEvent extends BaseEvent{
    public List<VisitUser> dataList;

    public VisitUserListEvent() {
    }

    public VisitUserListEvent(int type) {
        super(type);
    }
}
