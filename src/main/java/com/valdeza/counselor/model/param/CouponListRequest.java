package com.valdeza.counselor.model.param;

/**
 * Status codes are listed beside the field; other values fall into the remaining set.
 */
public class CouponListRequest extends PageRequest{
	public  long status;///优惠券状态 1 未使用 2 已使用 3 已过期 其他
}
