/*
 * Plain holder for a sign id, an item index and an item id, all zero until assigned.
 */
package com.valdeza.counselor.model.param;

public class SignItemDelRequest {
    public long signId;
    public long itemIndex;
    public long itemId;
}
