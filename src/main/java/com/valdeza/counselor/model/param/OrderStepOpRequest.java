/*
 * Bare field bag naming the service, a detail id held as a string, a status and an operation type.
 */
package com.valdeza.counselor.model.param;

/**
 * 支付成功
 */
public class OrderStepOpRequest {
    public long servId;
    public String detailsId;
    public int status;
    public long opType;
}
