package com.valdeza.counselor.model.entity.family;

import com.valdeza.counselor.model.entity.user.UserInfo;

/**
 * 家-用户关系
 *
 */
public class FamilyContactInfo {
    // 主维度
    public long relId;
    // 家
    public long familyId;
    // 用户
    public UserInfo userObj;
    // 手机
    public String phone;
}
