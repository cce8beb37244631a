/*
 * Mutable holder for one routed device packet, filled either through the five-argument constructor
 * or through the setters. It validates nothing, and every field holds exactly what it was given.
 */
package com.valdanix.das.util;

import java.nio.ByteBuffer;

public class DeviceDatapacket {

/*
    guid	Sting/null	目标设备Id（服务端到设备）
    DeviceType	Sting/null	设备类型
    TargetGuid	Sting/null	目标设备Id（设备到服务端）
    Cmd	Int	  路由指令
    payload	ByteBuffer	  路由内容
**/	
	private String masterGuid;
	
    private String guid;
	
	private String deviceType;
	
	private String targetGuid; 
	
	private int cmd;
	
	private ByteBuffer payload;
	
	public DeviceDatapacket(){
		
	}
	
	/**
	 * masterGuid is not among these arguments and stays null until setMasterGuid is called.
	 */
	public DeviceDatapacket(String guid, String deviceType, String targetGuid,
			int cmd, ByteBuffer payload) {
		this.guid = guid;
		this.deviceType = deviceType;
		this.targetGuid = targetGuid;
		this.cmd = cmd;
		// The ByteBuffer is stored by reference, so reads elsewhere move the same position that
		// getPayload returns.
		this.payload = payload;
	}

	public String getGuid() {
		return guid;
	}


	public void setGuid(String guid) {
		this.guid = guid;
	}


	public String getDeviceType() {
		return deviceType;
	}


	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}


	public String getTargetGuid() {
		return targetGuid;
	}


	public void setTargetGuid(String targetGuid) {
		this.targetGuid = targetGuid;
	}


	public int getCmd() {
		return cmd;
	}


	public void setCmd(int cmd) {
		this.cmd = cmd;
	}


	public ByteBuffer getPayload() {
		return payload;
	}


	public void setPayload(ByteBuffer payload) {
		this.payload = payload;
	}

	public String getMasterGuid() {
		return masterGuid;
	}

	public void setMasterGuid(String masterGuid) {
		this.masterGuid = masterGuid;
	}
	
	
	
}
