/*
 * Sets a new status on one signed service order.
 */
package com.valdeza.counselor.model.param;

/**
 * 签约服务订单操作
 */

public class ServiceOrderOpRequest  {
    public long orderId;
    public long status;
}
