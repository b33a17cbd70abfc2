/*
 * PageRequest subclass that adds a drId and a key string.
 */
package com.valdeza.counselor.model.param;

public class TempListRequest extends PageRequest {
    public long drId;
    public String key;
}
