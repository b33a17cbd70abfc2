/*
 * Holds a doctor id, a user id and a message for checking whether an order has entered IM. Unlike
 * the neighbouring requests, its fields are private, so other classes reach them through the
 * getters and setters.
 */
package com.valdeza.counselor.model.param;

/**
 * 查询订单是否进入IM
 */
public class OrderWxRequest {
    private long drId;
    private long userId;
    private String msg;

    public long getDrId() {
        return drId;
    }

    public String getMsg() {
        return msg;
    }

    public long getUserId() {
        return userId;
    }

    public void setDrId(long drId) {
        this.drId = drId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
