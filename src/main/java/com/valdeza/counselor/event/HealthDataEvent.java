/*
 * Carries health records in separate fields: weight, sport, food, a blood sugar list, mood, diary,
 * medical, blood pressure and medicine log; the int constructor forwards a result code to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.model.entity.MedicineLog;
import com.valdeza.counselor.model.entity.document.BloodPressure;
import com.valdeza.counselor.model.entity.document.BloodSugar;
import com.valdeza.counselor.model.entity.document.Food;
import com.valdeza.counselor.model.entity.document.MotionInfo;
import com.valdeza.counselor.model.entity.document.Sport;
import com.valdeza.counselor.model.entity.document.Weight;

import java.util.List;

public class HealthDataEvent extends BaseEvent {

    public HealthDataEvent() {
    }

    public HealthDataEvent(int resultCode) {
        super(resultCode);
    }
    public Weight weightObj;
    public Sport sportObj;
    public Food foodObj;
    public List<BloodSugar> sugarList;
    public MotionInfo userMoodObj;
    /**
     * diaryObj and medicalObj share the HealthDiary type, so receivers tell them apart by field,
     * not by type.
     */
    public HealthDiary diaryObj;
    public HealthDiary medicalObj;
    public BloodPressure bloodPressureObj;
    public MedicineLog medicineLogObj;
}
