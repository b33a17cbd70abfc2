/*
 * Blood sugar counterpart of BloodPreEvent: one BloodSugar record plus int counts for times,
 * normalTimes, abnormalHighTimes and abnormalLowTimes.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.BloodSugar;

public class BloodSugarDataEvent extends BaseEvent {
    public BloodSugar bloodSugarObj;
    public int times;
    public int normalTimes;
    public int abnormalHighTimes;
    public int abnormalLowTimes;

    public BloodSugarDataEvent() {
    }

    public BloodSugarDataEvent(int eventType) {
        super(eventType);
    }
}
