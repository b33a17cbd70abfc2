/*
 * Paged consultation list filter by doctor, order status string and order id. The public fields
 * are mirrored by plain accessors, and paging defaults come from PageRequest.
 */
package com.valdeza.counselor.model.param;

/**
 * 医患/在线预约
 */

public class OrderListConsult1Request extends PageRequest {
    public long drId;
    public String orderStatus;//预约
    public long orderId;

    public long getDrId() {
        return drId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setDrId(long drId) {
        this.drId = drId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
