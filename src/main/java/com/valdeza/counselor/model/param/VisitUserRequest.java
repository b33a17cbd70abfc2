/*
 * Extends TempIdRequest with a date string; its constructor passes tempId straight to the parent.
 */
package com.valdeza.counselor.model.param;

public class VisitUserRequest extends TempIdRequest{
    public VisitUserRequest(long tempId) {
        super(tempId);
    }

    public String date;
}
