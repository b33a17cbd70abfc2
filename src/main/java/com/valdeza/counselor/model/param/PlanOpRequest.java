/*
 * Operation on a plan item, giving the operation type and the plan, item and doctor ids.
 */
package com.valdeza.counselor.model.param;

/**
 * 方案操作
 */
public class PlanOpRequest {
    public long opType;
    public long planId;
    public long itemId;
    public long drId;
}
