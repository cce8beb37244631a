/*
 * Serializable base for all device messages. It holds the type code set by each subclass
 * constructor, the device guid and type, an optional master guid, and an occurrence time that
 * defaults to the moment of creation.
 */
package com.valdanix.das.msg;

import java.io.Serializable;
import java.util.Date;

public abstract class DeviceMessage implements Serializable{
	/**
	 * 设备信息
	 */
	public static final byte INFO = 1;
	/**
	 * 设备状态
	 */
	public static final byte STATUS = 2;
	/**
	 * 报警
	 */
	public static final byte ALARM = 3;
	/**
	 * 设备上下线
	 */
	public static final byte EVENT = 4;
	/**
	 * 指令请求
	 */
	public static final byte CMDREQ = 5;
	/**
	 * 指令响应
	 */
	public static final byte CMDRESP = 6;
	/**
	 * 属性同步
	 */
	public static final byte ATTRIBUTE = 7;
	
	/**
	 * Log upload; DeviceMessageSender routes it to aps.dev.log.
	 */
	public static final byte LOG = 8;

	/**
	 * DeviceMessageSender routes this type to aps:dev:unknow:frame.
	 */
	public static final byte UNKNOW_FRAME_ERROR = 9;
	
	/**
	 * DeviceMessageSender switches on this value to pick a queue; codes it does not list,
	 * including CMDREQ, are not sent.
	 */
	protected byte messageType;
	/**
	 * 设备指定的GUID
	 */
	protected String guid;
	/**
	 * 设备类型标识符
	 */
	protected String deviceType;
	/**
	 * 有些设备例如路灯hostGuid为网关下发一条指令，但是由子节点上传一条状态或则报警数据包，所以还需要父guid
	 */
	protected String masterGuid;
	/**
	 * 报警上传数据时，对于MCU需要提供报警的时间，默认为消息创建时的当前时间
	 */
	protected Date occurTime = new Date();
	


	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getMasterGuid() {
		return masterGuid;
	}

	public void setMasterGuid(String masterGuid) {
		this.masterGuid = masterGuid;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public byte getMessageType() {
		return messageType;
	}

	/**
	 * Changing this after construction makes routing follow the new code rather than the subclass.
	 */
	public void setMessageType(byte messageType) {
		this.messageType = messageType;
	}

	public Date getOccurTime() {
		return occurTime;
	}

	public void setOccurTime(Date occurTime) {
		this.occurTime = occurTime;
	}
    
    
}
