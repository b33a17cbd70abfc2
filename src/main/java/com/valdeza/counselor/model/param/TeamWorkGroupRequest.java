/*
 * Holds a single long groupid, zero until assigned.
 */
package com.valdeza.counselor.model.param;

public class TeamWorkGroupRequest {
    public long groupid;
}
