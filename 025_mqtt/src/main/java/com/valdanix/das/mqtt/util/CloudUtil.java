/*
 * Static pass-through to DeviceGuid for the cloud's device type and guid.
 */
package com.valdanix.das.mqtt.util;

import com.valdanix.common.model.DeviceGuid;

/**
 * 云端的设备类型与guid
 */
public class CloudUtil {

	public static String getCloudType() {
		return DeviceGuid.getCloudType();
	}

	public static String getCloudGuid() {
		return DeviceGuid.getCloudGuid();
	}
}
