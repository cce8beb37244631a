/*
 * Shared string keys for common device parameter entries, such as timestamps, OTA data and the
 * device number.
 */
package com.valdanix.das.constant;

public class DeviceCommonParamCode {
	
	public static final String RC = "rc";
	
	public static final String USER_ID_STR = "userIdStr";
	
	public static final String CREATE_TIME = "createTime";
	
	public static final String UPDATE_TIME = "updateTime";
	
	public static final String DEV_OTA_DATA = "otaData";
	
	public static final String DEVICE_NUM = "dn";
	
	public static final String BID = "bid";
}
