/*
 * Request naming the family member whose blood pressure data is wanted.
 */
package com.valdeza.counselor.model.param;

public class BloodPressureRequest {
    public long familyId;//成员id

    public BloodPressureRequest(long familyId) {
        this.familyId = familyId;
    }
}
