/*
 * Department query for one organization, with deptType preset to a fixed code by its initializer.
 */
package com.valdeza.counselor.model.param;

/**
 * 预约科室
 */

public class OrgRequest {
    public long deptType=1030101;
    public long orgId;

    public OrgRequest(long orgId) {
        this.orgId = orgId;
    }
}
