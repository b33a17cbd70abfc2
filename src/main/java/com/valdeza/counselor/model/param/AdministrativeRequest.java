/*
 * Request choosing an administrative level through the numeric type field.
 */
package com.valdeza.counselor.model.param;

public class AdministrativeRequest {
	public long type;
	//type 0市,1区，2街道
}
