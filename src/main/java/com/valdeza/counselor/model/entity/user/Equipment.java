/*
 * Describes the running device: the constructor takes the app version and device ID from its
 * arguments, and the OS version and device name from Build.
 */
package com.valdeza.counselor.model.entity.user;

import android.os.Build;

/**
 *	设备类
 */
public class Equipment {

	public String equId; //设备唯一ID

	public long appType;		// APP或硬件类型
	public String appVer;		// APP版本

	public long os;				// 操作系统类型
	public String osVer;		// 操作系统版本

	public String equName;		// 设备名称

	public Equipment(String ver,String id) {
		appType = 1007110;
		appVer = ver;

		os = 1008100;
		// For example, SDK_INT 30 and RELEASE "11" give "30,11".
		osVer = Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;

		equName = Build.BRAND + ' ' + Build.MODEL;

		this.equId = id;
	}
}
