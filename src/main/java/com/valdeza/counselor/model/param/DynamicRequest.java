/*
 * Paged feed request: the two-argument constructor leaves isAll at 0, and the other sets it
 * explicitly.
 */
package com.valdeza.counselor.model.param;

public class DynamicRequest extends PageRequest {
	public long drId;// 文章id
	public long orgId;// 单位id
	public long  isAll ; //科室id(可选,默认全选)

	public DynamicRequest(long drId, long orgId) {
		super();
		this.drId = drId;
		this.orgId = orgId;
	}

	/**
	 * Same as the two-argument form, but also sets isAll.
	 */
	public DynamicRequest(long drId, long orgId, long isAll) {
		super();
		this.drId = drId;
		this.orgId = orgId;
		this.isAll = isAll ;
	}
	
}
