/*
 * Carries a Group object together with an ArrayList of Relation entries; the int constructor
 * forwards a result code to BaseEvent, while the no-argument one adds nothing.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.model.entity.im.Relation;

import java.util.ArrayList;

public class GroupDetailEvent extends BaseEvent {

    public GroupDetailEvent() {
    }

    public GroupDetailEvent(int resultCode) {
        super(resultCode);
    }

    public Group imGroupObj;
    public ArrayList<Relation> dataList;
}
