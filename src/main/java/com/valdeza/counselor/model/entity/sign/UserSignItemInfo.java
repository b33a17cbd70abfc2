/*
 * Pairs an activity record with its sign-in record as two public fields, with no logic of its own.
 */
package com.valdeza.counselor.model.entity.sign;

public class UserSignItemInfo {

    public SignItemInfo signItemObj;//活动记录

    public SignInfo basSignObj;//签到信息

}
