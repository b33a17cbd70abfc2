/*
 * Request creating an IM group with a type, a name and an image address.
 */
package com.valdeza.counselor.model.param;

public class ImGroupAddRequest {
    public long groupType ;//	群分类
    public String groupName;
    public String faceImg;//图片地址
}
