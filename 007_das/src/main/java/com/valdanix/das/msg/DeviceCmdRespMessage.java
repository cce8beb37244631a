/*
 * Command response message carrying the command number, target guid and a parameter map; its
 * constructor sets the CMDRESP type.
 */
package com.valdanix.das.msg;

import java.util.HashMap;
import java.util.Map;

public class DeviceCmdRespMessage extends DeviceMessage{
	
	private int cmd;
	
	private String targetGuid;
	
	/**
	 * Starts empty, so getParamMap is non-null unless setParamMap(null) is called.
	 */
	private Map<String, Object> paramMap = new HashMap<String, Object>();
	
	public DeviceCmdRespMessage(){
		messageType = DeviceMessage.CMDRESP;
	}
	
	/**
	 * Appends the type byte as a decimal number, e.g. "lamp" gives "lamp6".
	 */
	public static String getMessageTopic(String deviceType) {
		return deviceType + DeviceMessage.CMDRESP;
	}
	
	public int getCmd() {
		return cmd;
	}
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	public String getTargetGuid() {
		return targetGuid;
	}
	public void setTargetGuid(String targetGuid) {
		this.targetGuid = targetGuid;
	}
	public Map<String, Object> getParamMap() {
		return paramMap;
	}
	public void setParamMap(Map<String, Object> paramMap) {
		this.paramMap = paramMap;
	}
	
	
	
}
