package com.valdeza.counselor.model.param;

/**
 * Carries one keyword with no paging.
 */
public class KeySearchRequest{
    public String key;//	关键字	A
}
