/*
 * Carries a list of MedicineInfo entries; the int constructor forwards a result code to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.MedicineInfo;

import java.util.List;

public class MedicineListEvent extends BaseEvent {

    public MedicineListEvent() {
    }

    public MedicineListEvent(int resultCode) {
        super(resultCode);
    }

    public List<MedicineInfo> dataList;
}
