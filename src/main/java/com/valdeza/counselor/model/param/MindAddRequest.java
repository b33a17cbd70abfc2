/*
 * Plain field bag for submitting a donation: doctor, amount and description strings, commit time,
 * organization and type.
 */
package com.valdeza.counselor.model.param;

/**
 * 捐赠
 */
public class MindAddRequest {
    public long drId;
    public String mindMoney;
    public String mindDesp;
    public String timeCommit;
    public long orgId;
    public long mindType;
}
