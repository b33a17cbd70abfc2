/*
 * SMS code send payload with a preset busiId; the static factory fills in mobile and busiType.
 */
package com.valdeza.counselor.model.param;

/**
 * 短信验证码发送请求参数
 */
public class CodeSendRequest {
    public long busiId = 1000100L;
    public String mobile;
    public long busiType;

    /**
     * Leaves busiId at its field default and sets only the two arguments.
     */
    public static CodeSendRequest createCodeSendReq(String mobile, long busiType) {
        CodeSendRequest codeSendRequest = new CodeSendRequest();
        codeSendRequest.mobile = mobile;
        codeSendRequest.busiType = busiType;
        return codeSendRequest;
    }
}
