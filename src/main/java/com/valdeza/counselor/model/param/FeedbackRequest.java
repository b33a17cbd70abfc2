/*
 * Feedback payload with two constructors: one for a comment with a contact string, and one tied to
 * a business id and a receiving user.
 */
package com.valdeza.counselor.model.param;

public class FeedbackRequest {
    public long busiType;
    public long busiId;//	意见类型 	1001206101 	android客户端,表示此时患者或医护刚注册时,还未与其余用户发生联系。意见内容包含在商业平台框架设计后结构化的key
    public long userReceive;//	收件人
    public String contact;//	谁给医护留下的联系地址（客户端类型个人信息）
    public String comment;//	意见内容

    //1001206102、1001206103
    public FeedbackRequest(long busiType, String comment, String contact) {
        // This form leaves busiId and userReceive at 0.
        this.busiType = busiType;
        this.comment = comment;
        this.contact = contact;
    }

    //1001206105
    public FeedbackRequest(long busiType, long busiId, String comment, long userReceive) {
        // This form leaves contact null.
        this.busiType = busiType;
        this.busiId = busiId;
        this.comment = comment;
        this.userReceive = userReceive;
    }
}
