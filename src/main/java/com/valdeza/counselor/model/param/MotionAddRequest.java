/*
 * Adds records for a family member; moodIds is a Set, so duplicate ids collapse, and it stays null
 * until assigned.
 */
package com.valdeza.counselor.model.param;

import java.util.Set;

public class MotionAddRequest {
    public long familyId;
    public Set<Long> moodIds;

    public MotionAddRequest(long familyId) {
        this.familyId = familyId;
    }
}
