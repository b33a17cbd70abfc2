/*
 * Holds a single private user id, taken from ISATApplication.getLoginUserId() when constructed.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

public class SignDataRequest {
    private long userId;

    public SignDataRequest() {
        this.userId = ISATApplication.getLoginUserId();
    }
}
