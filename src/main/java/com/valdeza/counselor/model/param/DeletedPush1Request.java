/*
 * Request holding a content id and a member id as strings, exposed both as public fields and
 * through getters and setters.
 */
package com.valdeza.counselor.model.param;

public class DeletedPush1Request {
    public String conId;
    public String memberId;

    public String getConId() {
        return conId;
    }


    public String getMemberId() {
        return memberId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
