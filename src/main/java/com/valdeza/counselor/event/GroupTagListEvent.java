/*
 * Carries a list of GroupInfo entries in dataList; the int constructor forwards a result code to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.GroupInfo;

import java.util.List;

public class GroupTagListEvent extends BaseEvent {
    public GroupTagListEvent() {
    }

    public GroupTagListEvent(int resultCode) {
        super(resultCode);
    }

    public List<GroupInfo> dataList;
}
