/*
 * Keeps commentId, conId and userid as private strings that start null and are readable and
 * writable only through plain getters and setters that add no checks.
 */
package com.valdeza.counselor.model.param;

public class WorkStatusLuck1Request {
    private String commentId;
    private String conId;
    private String userid;

    public String getCommentId() {
        return commentId;
    }

    public String getConId() {
        return conId;
    }

    public String getUserid() {
        return userid;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
