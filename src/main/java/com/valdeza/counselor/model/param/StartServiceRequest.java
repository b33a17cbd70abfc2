/*
 * Holds a single detailsId, zero until assigned.
 */
package com.valdeza.counselor.model.param;

public class StartServiceRequest {
    public long detailsId;
}
