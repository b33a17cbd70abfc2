/*
 * Complaint payload in which the reporter id and business type are prefilled, the reporter's phone
 * is copied from the cached user info, and the constructor fills in the complaint target.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.user.UserInfo;

//1000106401	用户
public class ComplaintRequest {
	
	public long busiType=1000106106;//	业务类型
	public long userFrom=ISATApplication.getLoginUserId();	//举报人
	public String mobile;	//举报人的电话
	public long busiId;	//被举报业务ID
	public long orgId;//	被举报的医院ID
	public long userTo;//	被举报的医生ID
	public long cptType;//	举报类型  1:态度不好 2:毁约 3:吊销执照  4:其他
	public String desp;	//投诉说明
	public long isRefund;//	是否要求退款  0:否 1:要求退款
	public String moneyRefund;	//要求退款的金额,可能是小数形式
	 
	public ComplaintRequest(long busiId, long orgId, long cptType, long userTo, String desp, long isRefund,
			String moneyRefund) {
		super();
		// The field initializers for busiType and userFrom have already run at this point; if no
		// user info is cached, mobile stays null.
		UserInfo userInfo = ISATApplication.getUserInfo();
		if (userInfo != null)
			this.mobile = userInfo.account;
		this.busiId = busiId;
		this.orgId = orgId;
		this.cptType = cptType;
		this.userTo = userTo;
		this.desp = desp;
		this.isRefund = isRefund;
		this.moneyRefund = moneyRefund;
	}
	
	 
}
