/*
 * Paged appointment list filter. The doctor id is a long, but the user and organization ids are
 * held as strings, as are the status and waiting flags. Callers therefore convert numeric ids to
 * text before setting them. Every field has a plain getter and setter over the public field.
 */
package com.valdeza.counselor.model.param;

/**
 * 医患/在线预约
 */

public class OrderListConsultRequest extends PageRequest {
    public long drId;
    public String orderStatus;//1预约
    public String waitReceive;//是否待接单
    public String userId;
    public String orgId;

    public long getDrId() {
        return drId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getWaitReceive() {
        return waitReceive;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setDrId(long drId) {
        this.drId = drId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setWaitReceive(String waitReceive) {
        this.waitReceive = waitReceive;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
