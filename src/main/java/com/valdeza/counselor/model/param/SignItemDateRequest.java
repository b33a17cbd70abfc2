/*
 * Pairs a date string with a user id that the constructor reads from
 * ISATApplication.getLoginUserId().
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

public class SignItemDateRequest {
    public long userId;
    public String date;

    public SignItemDateRequest() {
        this.userId = ISATApplication.getLoginUserId();
    }
}
