/*
 * Follow-status request whose docId is read from the logged-in user when the object is created.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

public class AideServiceRequest {
	public long docId = ISATApplication.getLoginUserId();//用户id
	public long opstatus ;//关注状态   1: 关注 	0:取消关注
}
