/*
 * Holds drId, groupid, memberId and orgId as strings, each readable and writable both directly and
 * through plain accessors that add no checks.
 */
package com.valdeza.counselor.model.param;

public class TeamWork1Request
{
    /**
     * These ids are strings, unlike the long ids in TeamWorkRequest, so numeric ids must be
     * converted before they are assigned.
     */
    public String drId;
    public String groupid;
    public String memberId;
    public String orgId ;

    public String getDrId() {
        return drId;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
