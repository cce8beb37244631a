/*
 * Enumerates business data kinds as plain constants with no fields, grouped by prefix into
 * vehicle, staff and weigh categories.
 */
package com.valdanix.das.common;

/** 业务数据类型定义枚举类 */
public enum BusinessDataEnum {
	
	VEHICLE_GPS,
	VEHICLE_OIL_WATER,
	VEHICLE_RFID,
	VEHICLE_WEIGHT,

	STAFF_LOGIN,
	STAFF_KL,
	STAFF_BATTERY,
	STAFF_STEPS,
	STAFF_SIGNAL,
	STAFF_HEART_RATE,
	STAFF_GPS,
	STAFF_LBS_WIFI,
	STAFF_SOS,
	
	STAFF_CLOCK,
	STAFF_TEXT_READ,
	STAFF_AUDIO_READ,
	STAFF_MULTI_MEDIA_DATA,
	
	WEIGH_ADD,
	WEIGH_DELETE;
}
