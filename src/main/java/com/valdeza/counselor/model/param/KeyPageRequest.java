/*
 * Paged request that adds a search keyword to the inherited paging fields.
 */
package com.valdeza.counselor.model.param;

public class KeyPageRequest extends PageRequest {
    public String key;//	关键字	A
}
