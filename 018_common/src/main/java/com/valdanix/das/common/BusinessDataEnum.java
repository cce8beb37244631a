package com.valdanix.das.common;

/**
 * Declaration order sets each constant's ordinal() and its position in values().
 */
public enum BusinessDataEnum {
	
	/**  定位  **/
	STAFF_XM_KL,//卡路里
	STAFF_BATTERY,//电量
	STAFF_STEPS,//步数
	STAFF_SIGNAL,//信号强度
	STAFF_HEART_RATE,//心跳数
	STAFF_GPS,//gps
	STAFF_LBS_WIFI,//lbs/wifi
	
	/**  告警  **/
	STAFF_XM_ALARM,//告警
	STAFF_SOS,//sos
	
	/**  指令  **/
	STAFF_CLOCK,//闹钟
	STAFF_TEXT_READ,//文字阅读
	STAFF_AUDIO_READ,//音频阅读
	STAFF_MULTI_MEDIA_DATA,//多媒体数据

}
