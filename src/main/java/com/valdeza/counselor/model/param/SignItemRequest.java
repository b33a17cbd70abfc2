/*
 * Holds a sign id and an int type, both zero until assigned.
 */
package com.valdeza.counselor.model.param;

public class SignItemRequest {
    public long signId;
    public int type;
}
