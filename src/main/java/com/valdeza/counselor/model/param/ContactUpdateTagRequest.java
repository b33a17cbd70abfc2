package com.valdeza.counselor.model.param;

/**
 * sort defaults to 0 when not changed.
 */
public class ContactUpdateTagRequest {

    public long tagId;//	标签id

    public String tagName;//	标签名称
    public long sort=0;// 排序字段 默认0
}
