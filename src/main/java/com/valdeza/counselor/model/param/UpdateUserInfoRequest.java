/*
 * Holds editable user profile fields. The constructor presets userId from
 * ISATApplication.getLoginUserId(), while the rest stay zero or null until assigned.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

public class UpdateUserInfoRequest {
    public long userId;
    public String userName;
    public String birth;
    public int gender;
    public String blood;
    public long weight;
    public long height;
    public String idCard;
    public String nickName;

    public UpdateUserInfoRequest() {
        this.userId = ISATApplication.getLoginUserId();
    }
}
