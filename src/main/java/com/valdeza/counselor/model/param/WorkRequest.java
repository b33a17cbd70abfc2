/*
 * Holds a boxed Long userId, so unlike the primitive ids elsewhere it starts null rather than
 * zero.
 */
package com.valdeza.counselor.model.param;

public class WorkRequest
{
    public Long  userId;
}
