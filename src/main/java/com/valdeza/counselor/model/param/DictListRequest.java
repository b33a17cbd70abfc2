package com.valdeza.counselor.model.param;

/**
 * dictType picks which dictionary to read; the codes are listed below it.
 */
public class DictListRequest {
	public long dictType;  
	// 字典类别 
	// 1:接诊情况（空闲，忙碌）android 、iphone 、ipad 
	// 2:接诊模式（自动、手动）android 、iphone 、ipad 
	// 3:直播平台（百麦易、九休） android 
	// 4:研究类型（0:无 1:开放 2:加密）android 、iphone 、ipad 
	// 5:预约最大次数（1-6） android 、iphone 、ipad 
	// 6:紧急预约开关（0:关闭 1:打开） android 、iphone 、ipad 
	// 7:文章分享内部好友开关（0:关闭 1:打开） android 
	public long orgId;//	所属的医院id
	/**
	 * upId selects child entries under a parent dictionary entry.
	 */
	public long upId; //上级字典id
	
}
