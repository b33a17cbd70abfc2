/*
 * Event delivering an ArrayList of Dict entries; the int constructor only forwards eventType to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.Dict;

import java.util.ArrayList;

public class DictListEvent extends BaseEvent {

    public ArrayList<Dict> dictList;

    public DictListEvent() {
    }

    public DictListEvent(int eventType) {
        super(eventType);
    }
}
