/*
 * Holds one team id, which stays zero until assigned.
 */
package com.valdeza.counselor.model.param;

public class TeamSignDataRequest
{
    public long teamId;
}
