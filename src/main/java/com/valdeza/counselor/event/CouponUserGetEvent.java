/*
 * Event carrying a single Coupon object beside BaseEvent's result fields.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.coupon.Coupon;

public class CouponUserGetEvent extends BaseEvent {
    public Coupon coupUserObj;
}
