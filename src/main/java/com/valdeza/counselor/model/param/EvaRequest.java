/*
 * Evaluation payload in which both constructors stamp userFrom with the logged-in user id, and
 * only the one-argument form sets busiType.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.order.Eva;

import java.util.List;

//1000107401-医生评价  1000107402-微课
public class EvaRequest {
	public long userFrom;	//评价人（游客或者用户）
	public long busiType;//	 业务类型  1000107201-1000201307
	
	public long busiId;//	  业务id(排班id,预约id,微课订单id)
	public long userTo;//	 医生
	public int score;//分数
	public long orgId;
	public List<Eva> evaDetList;//集合类不填
	public String comment;//评价内容

	public EvaRequest(long busiType) {
		super();
		this.busiType = busiType;
		this.userFrom=ISATApplication.getLoginUserId();
	}


	/**
	 * Leaves busiType at 0 until a caller assigns it.
	 */
	public EvaRequest() {
		super();
		this.userFrom=ISATApplication.getLoginUserId();
	}

}
