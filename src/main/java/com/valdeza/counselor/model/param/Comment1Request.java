/*
 * Comment page query by content id and comment type, with each public field also reachable through
 * bean-style getters and setters.
 */
package com.valdeza.counselor.model.param;

public class Comment1Request {
	public int commentType;
	public String conId;//文章id
	/**
	 * Page number and page size are longs, and nothing here checks their bounds.
	 */
	public long pageNum;//页码
	public long pageSize;//每页数量

	public int getCommentType() {
		return commentType;
	}

	public String getConId() {
		return conId;
	}

	public long getPageNum() {
		return pageNum;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public void setConId(String conId) {
		this.conId = conId;
	}

	public void setPageNum(long pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}
}
