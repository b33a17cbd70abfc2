/*
 * Request for one doctor's duty table within one organisation.
 */
package com.valdeza.counselor.model.param;

public class DocDutyTabRequest {
	public long doctorId;//	医生ID
	public long orgId;//机构id
}
