/*
 * Request carrying an array of user ids for doctor details.
 */
package com.valdeza.counselor.model.param;

public class DoctorDetailRequest {

	public long[] userIds ;//multipart/form-data
}
