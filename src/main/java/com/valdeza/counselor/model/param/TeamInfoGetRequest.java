/*
 * Holds a single team id, zero until assigned.
 */
package com.valdeza.counselor.model.param;

public class TeamInfoGetRequest
{
    public long teamId;
}
