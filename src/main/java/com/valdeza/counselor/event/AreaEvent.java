/*
 * Event delivering a list of Area records; the int constructor only sets eventType through
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.Area;

import java.util.List;

/**
 * 地区信息
 */

public class AreaEvent extends BaseEvent {

    public List<Area> dataList;

    public AreaEvent() {
    }

    public AreaEvent(int eventType) {
        super(eventType);
    }
}
