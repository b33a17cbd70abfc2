/*
 * Holds the single id of the appointment registration to fetch.
 */
package com.valdeza.counselor.model.param;

public class PreRegistDetailRequest {
    public long perId;
}
