/*
 * Statistics request for one drId between a start and an end date string.
 */
package com.valdeza.counselor.model.param;

public class CensusRequest {

    public long drId;
    public String dateStart;
    public String dateEnd;
}
