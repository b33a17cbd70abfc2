/*
 * Pairs a toId target with a contend string.
 */
package com.valdeza.counselor.model.param;

public class WeiXinRequest
{
    public long toId;
    public String contend;
}
