/*
 * Status message carrying a status value, acsNum and device IP; its constructor sets the STATUS
 * type.
 */
package com.valdanix.das.msg;

public class DeviceStatusMessage extends DeviceMessage{

	private int status;
	
	private int acsNum;
	
	private String deviceIP;
	
	public DeviceStatusMessage(){
		messageType = DeviceMessage.STATUS;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
	public int getAcsNum() {
		return acsNum;
	}

	public void setAcsNum(int acsNum) {
		this.acsNum = acsNum;
	}

	public String getDeviceIP() {
		return deviceIP;
	}

	public void setDeviceIP(String deviceIP) {
		this.deviceIP = deviceIP;
	}

	/**
	 * Compares guid, deviceType, deviceIP, status and acsNum but ignores masterGuid and occurTime,
	 * so two reports that differ only in time are equal; a null argument gives false.
	 */
	public boolean equals(DeviceStatusMessage deviceStatusMessage) {
		if (deviceStatusMessage == null) {
			return false;
		}
		if (guid == null?(deviceStatusMessage.getGuid() != null):!guid.equals(deviceStatusMessage.getGuid())) return false;
		if (deviceType == null?(deviceStatusMessage.getDeviceType() != null):!deviceType.equals(deviceStatusMessage.getDeviceType())) return false;
		if (deviceIP == null?(deviceStatusMessage.getDeviceIP() != null):!deviceIP.equals(deviceStatusMessage.getDeviceIP())) return false;
		if (status != deviceStatusMessage.getStatus()) return false;
		if (acsNum != deviceStatusMessage.getAcsNum()) return false;
		return true;
	}
	 
}
