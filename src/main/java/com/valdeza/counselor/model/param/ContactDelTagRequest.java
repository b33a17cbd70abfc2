/*
 * Request deleting one contact tag by its id.
 */
package com.valdeza.counselor.model.param;

public class ContactDelTagRequest {
    public long tagId;// 标签id
}
