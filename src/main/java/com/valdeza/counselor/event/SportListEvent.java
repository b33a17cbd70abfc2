/*
 * Event carrying a list of Sport entries plus a single sport. It also defines two distinct int
 * constants, ADD equal to 1 and DELETE equal to 2.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.Sport;

import java.util.List;

/**
 * 运动计划事件
 *
 */
public class SportListEvent extends BaseEvent {
    public final static int ADD = 1;
    public final static int DELETE = 2;

    public List<Sport> dataList;

    public Sport sport;


    public SportListEvent() {
    }

    public SportListEvent(int type) {
        super(type);
    }
}
