/*
 * Carries a list of FamilyContactInfo entries in dataList.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.family.FamilyContactInfo;

import java.util.List;

public class FamilyContactEvent extends BaseEvent {
    public List<FamilyContactInfo> dataList;
}
