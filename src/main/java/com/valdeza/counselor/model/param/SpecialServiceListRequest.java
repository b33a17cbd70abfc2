/*
 * PageRequest subclass that adds orgId, acceptId and ishowDraft numbers plus a key string.
 */
package com.valdeza.counselor.model.param;

public class SpecialServiceListRequest extends PageRequest{
    public long orgId;
    public long acceptId;
    public long ishowDraft;
    public String key; // 查询关键字

}
