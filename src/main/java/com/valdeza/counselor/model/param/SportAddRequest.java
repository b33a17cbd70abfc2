/*
 * Holds one sport entry for a family: sportType, lenSec, lenMetre, a start time and a log date.
 * The constructor sets only familyId.
 */
package com.valdeza.counselor.model.param;

public class SportAddRequest {
    public long familyId;
    public long sportType;
    public long lenSec;
    public long lenMetre;
    public String timeStart;
    public String logDate;

    public SportAddRequest(long familyId)
    {
        this.familyId = familyId;
    }
}
