/*
 * Carries a FamilyInfo object together with a long userId.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.family.FamilyInfo;

public class FamilyAddEvent extends BaseEvent {
    public FamilyInfo familyObj;
    public long userId;
}
