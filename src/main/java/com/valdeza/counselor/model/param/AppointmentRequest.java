/*
 * Appointment settings request whose docid is taken from the logged-in user at construction, plus
 * a status and an AppointItem list.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.appointment.AppointItem;

import java.util.List;

public class AppointmentRequest {
	public long docid= ISATApplication.getLoginUserId();
	public long status;//  按照预约设置单状态  0:禁用  1：启用
	public List<AppointItem> setList;
	
}
