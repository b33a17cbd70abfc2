/*
 * Questionnaire request in which every parameter is a string except page number and page size, and
 * each public field also has a matching getter and setter.
 */
package com.valdeza.counselor.model.param;

public class InviteAnswerRequest {
	public String memberId;// 问卷考核
	public String answerType;// 调查问卷 问卷答案
	/**
	 * The type field is a string even though it holds numeric status codes, so callers pass values
	 * such as "0" or "1".
	 */
	public String type;   // 获取问卷列表接口 状态 0 未接收 1 已接收 4过期
	public String categoryId;	// 是	sysType	系统类型
	public String conId;// 问题id
	public String groupid;// 问卷id
	/**
	 * Paging values default to 0, and nothing here checks their bounds.
	 */
	public long pageNum;//页码
	public long pageSize;//每页数量
	/**
	 * Each getter and setter touches only its own field and does no validation.
	 */
	public String getAnswerType() {
		return answerType;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public String getConId() {
		return conId;
	}
	public String getGroupid() {
		return groupid;
	}
	public String getMemberId() {
		return memberId;
	}
	public long getPageNum() {
		return pageNum;
	}
	public long getPageSize() {
		return pageSize;
	}
	public String getType() {
		return type;
	}
	public void setAnswerType(String answerType) {
		this.answerType = answerType;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setConId(String conId) {
		this.conId = conId;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setPageNum(long pageNum) {
		this.pageNum = pageNum;
	}
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
