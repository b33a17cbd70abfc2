/*
 * Holds one org id, set through the only constructor.
 */
package com.valdeza.counselor.model.param;

public class TabListRequest
{
    public long orgId;

    public TabListRequest(long orgId)
    {
        this.orgId = orgId;
    }
}
