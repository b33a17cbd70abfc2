/*
 * Sentence list query by sentence type and business type.
 */
package com.valdeza.counselor.model.param;

public class SentenceListRequest {
    public long sentenceType;
    public long busiType;
}
