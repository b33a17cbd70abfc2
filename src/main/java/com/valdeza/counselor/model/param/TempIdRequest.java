/*
 * Holds one tempId, set by the constructor; VisitUserRequest extends this class.
 */
package com.valdeza.counselor.model.param;

public class TempIdRequest {
    public long tempId;

    public TempIdRequest(long tempId) {
        this.tempId = tempId;
    }
}
