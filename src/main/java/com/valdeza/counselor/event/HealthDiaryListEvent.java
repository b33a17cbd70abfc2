/*
 * Carries HealthDiary and MedicineLog lists plus an end flag, with constant TYPE_CALENDAR equal to
 * 1; the int constructor forwards a result code to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.model.entity.MedicineLog;

import java.util.List;

public class HealthDiaryListEvent extends BaseEvent {
    public final static int TYPE_CALENDAR = 1;

    public HealthDiaryListEvent() {
    }

    public HealthDiaryListEvent(int resultCode) {
        super(resultCode);
    }

    public List<HealthDiary> dataList;
    public List<MedicineLog> medicineInfoListList;
    public boolean end;
}
