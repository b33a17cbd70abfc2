/*
 * Carries a page of Reward with an end flag and summary values; the money and score totals are
 * strings, while totalUser is an int.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.coupon.Reward;

import java.util.List;

public class RewardEvent extends BaseEvent {

    /**
     * 读完标记
     */
    public boolean end;

    public int totalUser ;

    public String totalMoney;

    public String totalMoneyCoupon;

    public String totalScore;

    public String score;

    public List<Reward> dataList;
}
