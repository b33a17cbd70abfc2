/*
 * Carries an ArrayList of FamilyInfo entries; the int constructor forwards a result code to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.family.FamilyInfo;

import java.util.ArrayList;

public class FamilyListEvent extends BaseEvent {

    public FamilyListEvent() {
    }

    public FamilyListEvent(int resultCode) {
        super(resultCode);
    }

    public ArrayList<FamilyInfo> dataList;
}
