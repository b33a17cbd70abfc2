/*
 * SMS code check payload whose sysType defaults to a fixed system constant.
 */
package com.valdeza.counselor.model.param;

/**
 * 短信验证码校验请求参数
 */
public class CodeCheckRequest {
    public long sysType = 1003105L;
    public String phone;
    public String code;
    public String key;
}
