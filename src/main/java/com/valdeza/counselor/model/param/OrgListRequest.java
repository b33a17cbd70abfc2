/*
 * Paged organization list filter by search key, organization type and region code.
 */
package com.valdeza.counselor.model.param;

/**
 * 附近列表
 */

public class OrgListRequest extends PageRequest {
    public String key;
    public long orgType;
    public  long regCode;
}
