/*
 * Event carrying one Sport in sportObj. The int constructor forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.Sport;

/**
 * 运动计划事件
 *
 */
public class SportAddEvent extends BaseEvent {

    public Sport sportObj;

    public SportAddEvent() {
    }

    public SportAddEvent(int type) {
        super(type);
    }
}
