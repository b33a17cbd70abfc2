/*
 * PageRequest subclass that adds userId, an isDocSend flag and a status number.
 */
package com.valdeza.counselor.model.param;

public class UserPlanLIstReq extends PageRequest
{
    public long userId;
    public boolean isDocSend;
    public long status;   //状态
}
