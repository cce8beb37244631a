/*
 * Command request message carrying a command number, the guid of its source and a parameter map;
 * the constructor sets the message type to CMDREQ.
 */
package com.valdanix.das.msg;

import java.util.HashMap;
import java.util.Map;

public class DeviceCmdReqMessage extends DeviceMessage{

	private int cmd;

	private String sourceGuid;

	/**
	 * Starts empty; setParamMap stores the caller's map itself rather than a copy.
	 */
	private Map<String, Object> paramMap = new HashMap<String, Object>();

	public DeviceCmdReqMessage(){
		messageType = DeviceMessage.CMDREQ;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public String getSourceGuid() {
		return sourceGuid;
	}

	public void setSourceGuid(String sourceGuid) {
		this.sourceGuid = sourceGuid;
	}

	public Map<String, Object> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, Object> paramMap) {
		this.paramMap = paramMap;
	}
}
