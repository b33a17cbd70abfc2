/*
 * Carries an order id, an evaluation id and a ServiceOrderOpRequest, and defines two distinct
 * codes, 1 and 2.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.param.ServiceOrderOpRequest;

public class ServiceOrderOpEvent extends BaseEvent {
    public static final int PAY_SUCCESS=1;
    public static final int EVA_SUCCESS=2;

    public long orderId;
    public ServiceOrderOpRequest request;
    /**
     * 评价ID
     */
    public long evaId;
}
