/*
 * Event with one BloodPressure record and int counts for times, normalTimes, abnormalHighTimes and
 * abnormalLowTimes, each holding whatever the sender set.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.BloodPressure;

public class BloodPreEvent extends BaseEvent {
    public BloodPressure bloodPressureObj;
    public int times;
    public int normalTimes;
    public int abnormalHighTimes;
    public int abnormalLowTimes;

    public BloodPreEvent() {
    }

    public BloodPreEvent(int eventType) {
        super(eventType);
    }
}
