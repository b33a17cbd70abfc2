/*
 * Carries familyId, relId, a relation name string and a UserInfo object.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.UserInfo;

public class ImRelationEvent extends BaseEvent {
    public long familyId;
    public UserInfo userInfo;
    public long relId;
    public String familyRelationName;
}
