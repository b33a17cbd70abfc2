package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

/**
 * docid is fixed to the current user when the object is built; subscribe_day uses the yyyy-MM-dd
 * form.
 */
public class AppointListRequest extends PageRequest {
	public long docid = ISATApplication.getLoginUserId();
	 public String status ;//状态 0未支付  1支付成功  2已挂号  3退号中  4退号成功   5退号失败  6已过期
	 public String subscribe_day;//格式：2016-05-04
	 
}
