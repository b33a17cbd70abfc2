package com.valdeza.counselor.model.param;

/**
 * The comment text is limited to about ten Chinese characters.
 */
public class Feedback1Request {
    public long  userid;
    public long  con_id;//原始评论id,评论唯一编码	
    public long  groupid;//	群编码	如果填写则限制在群范围内留言
    public String descdata;//	评论内容	十个以内中文
}
