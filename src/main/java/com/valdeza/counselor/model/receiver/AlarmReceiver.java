/*
 * When a user is logged in, compares the current time, formatted by DateUtils, with the
 * "clockDate" extra on their first 16 characters. On a match it rebuilds a MedicineInfo from the
 * "medicineInfo" byte extra and opens DialogActivity with it. The medicineInfo field keeps the
 * last parsed value on this receiver instance.
 */
package com.valdeza.counselor.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.ParcelUtils;
import com.valdeza.counselor.model.entity.MedicineInfo;
import com.valdeza.counselor.ui.activity.DialogActivity;

import java.util.Calendar;

import org.xutils.common.util.LogUtil;

/**
 * 闹钟提醒功能的接受对象
 */
public class AlarmReceiver extends BroadcastReceiver {

	MedicineInfo medicineInfo = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(ISATApplication.isLoggedIn()) {
			String clockDate = "";
			if (intent.getStringExtra("clockDate") != null) {
				clockDate = intent.getStringExtra("clockDate");
			}
			String currentTime = DateUtils.formatDateTime(Calendar.getInstance().getTime());
			LogUtil.e("当前时间："+currentTime+"  传入的时间："+clockDate);
			// Both strings must hold at least 16 characters for substring(0, 16) to succeed.
			if (currentTime.substring(0, 16).equals(clockDate.substring(0, 16))) {
				byte[] data = intent.getByteArrayExtra("medicineInfo");
				if (data != null) {
					medicineInfo = ParcelUtils.parseParcelable(data, MedicineInfo.CREATOR);
					if(medicineInfo != null){
						// 跳转至一个新的对话框activity
						Intent intent1 = new Intent(context,DialogActivity.class);
						// Starting an activity from a receiver's Context, which is not an
						// activity, requires FLAG_ACTIVITY_NEW_TASK.
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent1.putExtra("medicineInfo",medicineInfo);
						// An absent "index" extra is passed on as 0.
						intent1.putExtra("index", intent.getIntExtra("index", 0));
						intent1.putExtra("currentTime", currentTime);
						context.startActivity(intent1);
					}
					// Logged whenever the byte extra exists, even when parsing gave null and no
					// dialog opened.
					LogUtil.e("闹钟时间到"+clockDate);
				}
			}
		}
	}
}
