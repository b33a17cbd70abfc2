/*
 * Pay-info lookup whose constructor sets payType to 1 and captures the logged-in user id.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

public class PayInfoRequest {
    public long userId;
    public int payType;
    public PayInfoRequest(){
        this.payType=1;
        this.userId = ISATApplication.getLoginUserId();
    }
}
