/*
 * Request creating a contact tag with a name and a business type.
 */
package com.valdeza.counselor.model.param;

public class ContactAddTagRequest {

    public String tagName;//	标签名称
    public String busiType;//	业务类型
}
