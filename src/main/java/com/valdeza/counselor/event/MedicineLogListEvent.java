/*
 * Carries an ArrayList of MedicineLog entries plus one separate MedicineLog object.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.MedicineLog;

import java.util.ArrayList;

public class MedicineLogListEvent extends BaseEvent {
    public ArrayList<MedicineLog> dataList;
    public MedicineLog medicineLog;
}
