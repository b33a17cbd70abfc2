/*
 * Paged search by a key string passed to the constructor; type starts at zero.
 */
package com.valdeza.counselor.model.param;

public class SearchRequest extends PageRequest{

    public SearchRequest(String key) {
        this.key=key;
    }

    public long type;
    public String key;
}
