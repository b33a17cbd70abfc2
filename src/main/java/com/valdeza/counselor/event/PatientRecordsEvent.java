/*
 * Carries a page of PatientRecord with an end flag; the int constructor only forwards its argument
 * to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.appointment.PatientRecord;

import java.util.List;

/**
 * 患者就诊记录
 */
public class PatientRecordsEvent extends BaseEvent {

    public PatientRecordsEvent(){}

    public PatientRecordsEvent(int total) {
        super(total);
    }

    public boolean end;

    public List<PatientRecord> data;
}
