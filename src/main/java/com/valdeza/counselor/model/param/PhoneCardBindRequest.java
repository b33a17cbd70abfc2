/*
 * Binds a phone number and ID card to a family member, using verification code and key strings.
 */
package com.valdeza.counselor.model.param;

public class PhoneCardBindRequest {
    public String mobile;
    public String key;
    public String code;
    public String idCard;
    public String idcCode;
    public long familyId;//家庭成员ID
}
