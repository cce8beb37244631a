/*
 * Integer codes for device offline, online and OTA-success events.
 */
package com.valdanix.das.constant;

public class DeviceCommonEvent {
	
	public static final int DEVICE_OFFLINE = 0;
	
	public static final int DEVICE_ONLINE = 1;
	
	public static final int DEVICE_OTA_SUCCESS = 2;
}
