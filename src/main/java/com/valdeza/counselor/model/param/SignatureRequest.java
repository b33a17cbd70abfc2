/*
 * Holds a sign id, a client id card string and a sign image string.
 */
package com.valdeza.counselor.model.param;

public class SignatureRequest
{
    public long signId;
    public String clientIdCard;
    public String signImg;
}
