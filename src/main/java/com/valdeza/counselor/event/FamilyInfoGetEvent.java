/*
 * Carries one FamilyInfo object in the familyObj field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.family.FamilyInfo;

public class FamilyInfoGetEvent extends BaseEvent {
    public FamilyInfo familyObj;
}
