/*
 * Pack list query keyed by organization and a ptId, both set through the constructor.
 */
package com.valdeza.counselor.model.param;

public class PackListRequest {

    public long orgId;
    public long ptId;

    public PackListRequest(long orgId,long ptId) {
        this.orgId = orgId;
        this.ptId = ptId;
    }
}
