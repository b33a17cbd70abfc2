/*
 * Public-field data holder with ids, a type and text content.
 */
package com.valdeza.counselor.model.entity;

// 病后食养实体
public class SentenceInfo {
    public long  sentId;
    public long  busiType;
    public String content;
    public long   sentenceType;
}
