/*
 * Holds a groupid string that is public and also reachable through a plain getter and setter.
 */
package com.valdeza.counselor.model.param;

public class StaticsRequest
{
    public String groupid;

    public String getGroupid()
    {
        return groupid;
    }

    public void setGroupid(String groupid)
    {
        this.groupid = groupid;
    }
}
