/*
 * Paged query for one family member's medicine records, optionally bounded by start and end date
 * strings.
 */
package com.valdeza.counselor.model.param;

public class MedicineListRequest extends PageRequest {
    public long familyId;
    public String startDate;
    public String endDate;

    /**
     * PageRequest's constructor runs first, so the page starts at 1 with size 10.
     */
    public MedicineListRequest(long familyId) {
        this.familyId = familyId;
    }
}
