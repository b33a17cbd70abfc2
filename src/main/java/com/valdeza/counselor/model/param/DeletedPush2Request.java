/*
 * Request holding cmmentId and userid strings in private fields, which are read and written only
 * through its getters and setters.
 */
package com.valdeza.counselor.model.param;

public class DeletedPush2Request {

    private String cmmentId;
    private String userid;

    public String getCmmentId() {
        return cmmentId;
    }

    public String getUserid() {
        return userid;
    }

    public void setCmmentId(String cmmentId) {
        this.cmmentId = cmmentId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
