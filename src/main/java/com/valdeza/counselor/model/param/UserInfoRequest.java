/*
 * Holds a user id and a family id; the no-argument constructor leaves both at zero.
 */
package com.valdeza.counselor.model.param;

/**
 * <p> 获取个人信息请求数据 </p>
 */
public class UserInfoRequest {
    public long userId;
    public long familyId;

    public UserInfoRequest() {
    }

    public UserInfoRequest(long userId) {
        this.userId = userId;
    }
}
