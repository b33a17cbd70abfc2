/*
 * Event carrying an ArrayList of Sick entries. The int constructor forwards its argument to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.Sick;

import java.util.ArrayList;

/**
 * 患者事件
 */
public class SickListEvent extends BaseEvent {
    public ArrayList<Sick> dataList;

    public SickListEvent() {
    }

    public SickListEvent(int type) {
        super(type);
    }
}
