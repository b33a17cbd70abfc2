/*
 * Service list query whose constructor takes the organization, user and goods type in that order;
 * all three are longs, so swapped arguments still compile.
 */
package com.valdeza.counselor.model.param;

/**
 * 服务列表
 */
public class ServiceListRequest {
    public long orgId;
    public long userId;
    public long goodsType;

    public ServiceListRequest(long orgId, long userId, long goodsType) {
        this.orgId = orgId;
        this.userId = userId;
        this.goodsType = goodsType;
    }
}
