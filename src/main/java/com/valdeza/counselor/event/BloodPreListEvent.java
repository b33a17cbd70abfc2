/*
 * Event delivering a list of BloodPressure records; the no-arg constructor leaves eventType at 0.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.BloodPressure;

import java.util.List;

public class BloodPreListEvent extends BaseEvent {
    public List<BloodPressure> dataList;

    public BloodPreListEvent() {
    }

    public BloodPreListEvent(int eventType) {
        super(eventType);
    }
}
