/*
 * Holds a member id and an answer type as strings, plus page number and page size as longs. Each
 * is a public field and also has a plain getter and setter.
 */
package com.valdeza.counselor.model.param;

public class TeamStatusRequest {
    public String memberId;
    public String answerType;
    /**
     * Both page fields default to zero, and this class does not extend PageRequest, so paging
     * values are carried here directly.
     */
    public long pageNum;
    public long pageSize;

    public String getAnswerType() {
        return this.answerType;
    }

    public String getMemberId() {
        return this.memberId;
    }

    public long getPageNum() {
        return this.pageNum;
    }

    public long getPageSize() {
        return this.pageSize;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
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
}
