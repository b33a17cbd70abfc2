/*
 * Event with an ArrayList of coupons and an end flag for that list.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.coupon.Coupon;

import java.util.ArrayList;

public class CouponListEvent extends BaseEvent {
    public boolean end;
    public ArrayList<Coupon> dataList;
}
