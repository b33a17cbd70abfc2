/*
 * Event delivering a list of BloodSugar records; the no-arg constructor leaves eventType at 0.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.BloodSugar;

import java.util.List;

public class BloodSugarListEvent extends BaseEvent {
    public List<BloodSugar> dataList;

    public BloodSugarListEvent() {
    }

    public BloodSugarListEvent(int eventType) {
        super(eventType);
    }
}
