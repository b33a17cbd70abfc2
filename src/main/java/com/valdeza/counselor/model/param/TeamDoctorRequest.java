/*
 * Holds a single sign id, zero until assigned.
 */
package com.valdeza.counselor.model.param;

public class TeamDoctorRequest
{
    public long signId;
}
