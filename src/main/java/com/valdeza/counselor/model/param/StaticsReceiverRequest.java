/*
 * Keeps orgId and prodId private, so callers read and write them only through the paired getters
 * and setters, which add no checks.
 */
package com.valdeza.counselor.model.param;

public class StaticsReceiverRequest {
    private long orgId;
    private long prodId;

    public long getOrgId() {
        return orgId;
    }

    public long getProdId() {
        return prodId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }
}
