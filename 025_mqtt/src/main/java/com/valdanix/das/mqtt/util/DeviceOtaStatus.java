/*
 * Immutable pair holding the guid that started an upgrade and its status code, both set once in
 * the constructor.
 */
package com.valdanix.das.mqtt.util;

/**
 * 中心缓存中设备的OTA状态：发起升级的guid与状态
 */
public class DeviceOtaStatus {

	private String sourceGuid;

	private int status;

	public DeviceOtaStatus(String sourceGuid, int status) {
		this.sourceGuid = sourceGuid;
		this.status = status;
	}

	public String getSourceGuid() {
		return sourceGuid;
	}

	public int getStatus() {
		return status;
	}
}
