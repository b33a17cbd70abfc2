/*
 * Reply payload linking a new comment to its original and parent comments, with the public fields
 * mirrored by bean-style getters and setters.
 */
package com.valdeza.counselor.model.param;

public class Feedback2Request {
	public long conId;// 原始评论id，评论唯一编码
	public long userid;//回复后的评论人id
	public  long parentId;//父评论id，评论唯一编码
	public String descdata;//评论内容
	/**
	 * Accessors return and assign the public fields unchanged.
	 */
	public long getConId() {
		return conId;
	}
	public String getDescdata() {
		return descdata;
	}
	public long getParentId() {
		return parentId;
	}
	public long getUserid() {
		return userid;
	}
	public void setConId(long conId) {
		this.conId = conId;
	}
	public void setDescdata(String descdata) {
		this.descdata = descdata;
	}
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}

	
	
}
