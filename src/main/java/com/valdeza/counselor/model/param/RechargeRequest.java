/*
 * Recharge form with a return URL, a description, the amount as a string and a trade mode; only
 * userId is preset, from the logged-in user.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

public class RechargeRequest {
    public long userId;
    public String  rtnUrl;
    public  String desp;
    public  String money;
    public int tradeMode;
    public RechargeRequest() {
             userId= ISATApplication.getLoginUserId();
    }
}
