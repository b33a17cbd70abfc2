/*
 * Instant-messaging application request with a target account and a description.
 */
package com.valdeza.counselor.model.param;

public class IMApplyRequest {
	public String account;
	public String desp;
}
