/*
 * Holds a support flag plus userid, con_id and groupid as longs, defaulting to false and zero.
 */
package com.valdeza.counselor.model.param;

public class WorkStatusLuckRequest
{
    public boolean support;
    public long userid ;
    public long con_id;
    public long groupid;
}
