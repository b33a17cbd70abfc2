/*
 * Carries a list of PatientEntity and a separate int num, which the class never ties to the list
 * size.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.PatientEntity;

import java.util.List;

public class PatientListEvent extends BaseEvent {
    public PatientListEvent(){}

    public PatientListEvent(int total) {
        super(total);
    }

    public List<PatientEntity> dataList;

    public int num;
}
