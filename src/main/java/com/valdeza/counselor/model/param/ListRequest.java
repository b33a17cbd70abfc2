/*
 * Paged list request filtered by a business id.
 */
package com.valdeza.counselor.model.param;

public class ListRequest extends PageRequest {

	public long busiId;// 用户id

}
