/*
 * Holds the single id of the sentence to delete.
 */
package com.valdeza.counselor.model.param;

public class SentenceDelRequest {
    public long sentId;
}
