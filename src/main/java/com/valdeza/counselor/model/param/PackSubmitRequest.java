/*
 * Submits an array of pack ids against a sign id; the array starts null.
 */
package com.valdeza.counselor.model.param;

public class PackSubmitRequest {
    public long[] packIds;
    public long signId;
}
