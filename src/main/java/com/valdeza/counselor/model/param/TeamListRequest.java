/*
 * Paging request with key, type and org filters; the constructor fills userId from
 * ISATApplication.getLoginUserId().
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

public class TeamListRequest extends PageRequest{
    public long userId;
    public String key;
    public long type;
    public long orgId;

    public TeamListRequest()
    {
        this.userId = ISATApplication.getLoginUserId();
    }
}
