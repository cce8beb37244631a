/*
 * Event message holding an integer event code; the constructor sets the message type to EVENT.
 */
package com.valdanix.das.msg;

public class DeviceEventMessage extends DeviceMessage{

	private int code;

	public DeviceEventMessage(){
		messageType = DeviceMessage.EVENT;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
