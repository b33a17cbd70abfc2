/*
 * Paged patient record query by user id, with an isopen int flag.
 */
package com.valdeza.counselor.model.param;

public class PatientRecordRequest extends PageRequest {
    public long userid;
    public int isopen;
}
