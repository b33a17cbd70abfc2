/*
 * Holds the pack ids as one string, passed in whole at construction.
 */
package com.valdeza.counselor.model.param;

public class PackItemRequest {
    public String packIds;

    public PackItemRequest(String packIds) {
        this.packIds = packIds;
    }
}
