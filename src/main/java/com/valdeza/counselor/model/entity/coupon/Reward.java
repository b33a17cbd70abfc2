package com.valdeza.counselor.model.entity.coupon;

import android.text.TextUtils;

public class Reward {

	public String name;
	public String money;
	public String moneyCoupon;
	public String source;
	public String score;

	// Long names are shortened to the first three and last two characters
	public String getName(){
		// Null or empty names show as "匿名" instead of an empty label.
		if(TextUtils.isEmpty(name))return "匿名";
		int length = name.length();
		// Example: "abcdefgh" (8 characters) becomes "abc...gh"; names of 5 or fewer characters
		// are returned as they are.
		if(length > 5)return name.substring(0,3)+"..."+name.substring(length-2,length);
		return name;
	}
}
