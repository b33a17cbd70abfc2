/*
 * Plan detail query whose constructor takes the plan id first and the user id second.
 */
package com.valdeza.counselor.model.param;

/**
 * 查询方案详情
 */
public class PlanItemRequest {
    public long planId;
    public long userId;

    public PlanItemRequest(long planId, long userId) {
        this.planId = planId;
        this.userId = userId;
    }
}
