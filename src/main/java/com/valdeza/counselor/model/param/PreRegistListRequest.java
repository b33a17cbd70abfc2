/*
 * Appointment list query by status and user id, without paging fields.
 */
package com.valdeza.counselor.model.param;

/**
 * description：预约列表
 */

public class PreRegistListRequest {
    public long status;
    public long userId;
}
