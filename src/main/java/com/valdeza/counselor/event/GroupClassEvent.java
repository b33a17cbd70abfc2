/*
 * Carries a list of GroupClassInfo entries in data; the int constructor forwards a result code to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.work.GroupClassInfo;

import java.util.List;

public class GroupClassEvent extends BaseEvent {

    public GroupClassEvent() {
    }

    public GroupClassEvent(int resultCode) {
        super(resultCode);
    }

    public List<GroupClassInfo> data;
}
