/*
 * Alarm message; the constructor only sets the message type to ALARM.
 */
package com.valdanix.das.msg;

public class DeviceAlarmMessage extends DeviceMessage{

	public DeviceAlarmMessage(){
		messageType = DeviceMessage.ALARM;
	}
}
