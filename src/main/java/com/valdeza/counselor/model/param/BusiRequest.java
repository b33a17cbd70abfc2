/*
 * Request wrapping a single business id supplied at construction.
 */
package com.valdeza.counselor.model.param;

public class BusiRequest {

	public long busiId;

	public BusiRequest(long busiId) {
		this.busiId = busiId;
	}
}
