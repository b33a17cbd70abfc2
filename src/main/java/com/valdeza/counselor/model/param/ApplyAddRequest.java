package com.valdeza.counselor.model.param;

/**
 * familyRelation and desp apply only to friend requests.
 */
public class ApplyAddRequest {
    public String name;
    public String mobile;
    public long userId;//	申请的医护人员ID
    public long familyRelation;//	0:未设置 1:本人 2:直系亲属 3:六亲内亲属 4:其他  添加朋友有用
    public String desp;//	申请说明  添加朋友有用
}
