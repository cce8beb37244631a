/*
 * Binds the "acs" configuration keys to these fields through Spring Boot's relaxed binding, so
 * acs.acs-num fills acsNum and acs.need-clean-session fills needCleanSession. A key that is not
 * set leaves the Java default, zero or false.
 */
package com.valdanix.das.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 接入服务器配置：acs.acs-num, acs.port, acs.idle-time(秒), acs.need-clean-session
 */
@ConfigurationProperties(prefix = "acs")
public class ServerProperties {

	/**
	 * The server test sets acs-num to 1 and expects that number back on a device's offline status
	 * message.
	 */
	private int acsNum;

	private int port;

	private int idleTime;

	private boolean needCleanSession;

	public int getAcsNum() {
		return acsNum;
	}

	public void setAcsNum(int acsNum) {
		this.acsNum = acsNum;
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

	public boolean isNeedCleanSession() {
		return needCleanSession;
	}

	public void setNeedCleanSession(boolean needCleanSession) {
		this.needCleanSession = needCleanSession;
	}
}
