/*
 * Changes an appointment registration's status, with a description text.
 */
package com.valdeza.counselor.model.param;

/**
 * 预约操作
 */

public class PreRegistOpRequest {
    public long perId;
    public  long status;
    public String desp;
}
