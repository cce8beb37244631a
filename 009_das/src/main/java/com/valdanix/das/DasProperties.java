/*
 * Binds das.* keys through Spring Boot's relaxed binding, so das.node-id fills nodeId and
 * das.idle-time fills idleTime. A number that is not set stays zero and a string stays null. There
 * are plain getters and setters with no validation.
 */
package com.valdanix.das;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * DAS 配置项：das.node-id, das.port, das.idle-time(秒), das.device-type
 */
@ConfigurationProperties(prefix = "das")
public class DasProperties {

	private String nodeId;

	private int port;

	private int idleTime;

	private String deviceType;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getIdleTime() {
		return idleTime;
	}

	public void setIdleTime(int idleTime) {
		this.idleTime = idleTime;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
