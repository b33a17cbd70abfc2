/*
 * Paged plan list filter; isOk starts at -1, while the other filters start at zero or null.
 */
package com.valdeza.counselor.model.param;

/**
 * 方案
 */
public class PlanListRequest extends PageRequest {
    public long orgId;
    public long sortType;
    public long tpId;
    public long isUserOrg;
    public String key;
    public long isOk=-1;

}
