/*
 * Log message carrying the device version, a numeric log type and the log text; the constructor
 * sets the message type to LOG, and the fields stay zero or null until they are set.
 */
package com.valdanix.das.msg;

public class DeviceLogMessage extends DeviceMessage{

	private int deviceVersion;

	private int logType;

	private String logMsg;

	public DeviceLogMessage(){
		messageType = DeviceMessage.LOG;
	}

	public int getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(int deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public int getLogType() {
		return logType;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public String getLogMsg() {
		return logMsg;
	}

	public void setLogMsg(String logMsg) {
		this.logMsg = logMsg;
	}
}
