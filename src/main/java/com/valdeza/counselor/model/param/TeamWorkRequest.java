/*
 * Holds paging numbers and ids; groupid and groupId are distinct fields.
 */
package com.valdeza.counselor.model.param;

public class TeamWorkRequest
{
    public long groupid ;
    public long pageNum;
    public long pageSize;
    public long groupId;
    public long userid;
    public long orgId;
}
