/*
 * Paged list of signed service orders, filtered by status and plan status.
 */
package com.valdeza.counselor.model.param;

/**
 * 签约服务订单列表
 */

public class ServiceOrderRequest extends PageRequest {

    public long status;
    public long planStatus;

}
