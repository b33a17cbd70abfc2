/*
 * Identifies the doctor, order and organization for ending a consultation. Its public fields are
 * mirrored by getters and setters that read and write them directly, so either access path sees
 * the same values.
 */
package com.valdeza.counselor.model.param;

/**
 * 结束问诊
 */
public class OrderImOpen1Request {
    public long drId;
    public long orderId;
    public long orgId;

    public long getDrId() {
        return drId;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setDrId(long drId) {
        this.drId = drId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
