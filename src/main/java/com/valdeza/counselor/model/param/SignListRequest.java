/*
 * Paging request that extends PageRequest with filters for status, key, two id lists, a time
 * range, client id card and type. The constructor sets only userId, so the lists stay null until
 * assigned.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

public class SignListRequest extends PageRequest
{
    public long userId;
    public long status;
    public String key;
    public List<Long> ptIdList;
    public List<Long> teamIdList;
    public String timeStart;
    public String timeEnd;
    public String clientIdCard;
    public int type;
    public SignListRequest(long userId)
    {
        this.userId = userId;
    }
}
