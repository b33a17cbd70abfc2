/*
 * Request carrying an integer type chosen at construction.
 */
package com.valdeza.counselor.model.param;

public class KeyRequest {
    public int type;

    public KeyRequest(int type) {
        this.type = type;
    }
}
