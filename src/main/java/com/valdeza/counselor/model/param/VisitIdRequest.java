/*
 * Holds one visitId, set by the only constructor.
 */
package com.valdeza.counselor.model.param;

public class VisitIdRequest {
    public long visitId;

    public VisitIdRequest(long visitId) {
        this.visitId = visitId;
    }
}
