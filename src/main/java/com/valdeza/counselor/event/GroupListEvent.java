/*
 * Carries a list of Group entries in dataList; the int constructor forwards a result code to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.im.Group;

import java.util.List;

public class GroupListEvent extends BaseEvent {

    public GroupListEvent() {
    }

    public GroupListEvent(int resultCode) {
        super(resultCode);
    }

    public List<Group> dataList;
}
