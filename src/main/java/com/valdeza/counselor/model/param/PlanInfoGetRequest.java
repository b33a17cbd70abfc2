/*
 * Names the user and the plan whose details are requested; both ids start at zero.
 */
package com.valdeza.counselor.model.param;

/**
 * 获取方案详情
 */
public class PlanInfoGetRequest {
    public long userId;
    public long planId;
}
