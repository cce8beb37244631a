/*
 * Base for message handlers, one per device type. Each Spring-managed subclass lists the device
 * types it serves, and its init registers it in one static map shared by all subclasses. Callers
 * look up the processor for a type with getDeviceProcessor and then call the process method that
 * matches the message's kind.
 */
package com.valdanix.das.core;

import com.valdanix.das.msg.DeviceAlarmMessage;
import com.valdanix.das.msg.DeviceAttributeMessage;
import com.valdanix.das.msg.DeviceCmdReqMessage;
import com.valdanix.das.msg.DeviceCmdRespMessage;
import com.valdanix.das.msg.DeviceEventMessage;
import com.valdanix.das.msg.DeviceInfoMessage;
import com.valdanix.das.msg.DeviceLogMessage;
import com.valdanix.das.msg.DeviceStatusMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

public abstract class DeviceMessageProcessor {
	
	/**
	 * It is static so every subclass instance writes into one registry; because ConcurrentHashMap
	 * rejects null keys, a null device type throws NullPointerException on register or lookup.
	 */
	private static final Map<String, DeviceMessageProcessor> PROCESSOR_MAP = new ConcurrentHashMap<String, DeviceMessageProcessor>();
	
	
	public abstract List<String> getDeviceTypeList();
	
	public abstract void processDeviceStatusMessage(DeviceStatusMessage deviceStatusMessage);
	
	public abstract void processDeviceEventMessage(DeviceEventMessage deviceEventMessage);
	
	public abstract void processDeviceCmdRespMessage(DeviceCmdRespMessage deviceCmdRespMessage);
	
	public abstract void processDeviceCmdReqMessage(DeviceCmdReqMessage deviceCmdReqMessage);
	
	public abstract void processDeviceAlarmMessage(DeviceAlarmMessage deviceAlarmMessage);
	
	public abstract void processDeviceInfoMessage(DeviceInfoMessage deviceInfoMessage);
	
	public abstract void processDeviceLogMessage(DeviceLogMessage deviceLogMessage);
	
	public abstract void processDeviceAttributeMessage(DeviceAttributeMessage deviceAttributeMessage);
	
	public abstract void fetchDeviceAttributeMessage(String guid);
	
	@PostConstruct
	public void init() {
		// If two processors list the same type, the one initialized last replaces the earlier
		// entry.
		for (String deviceType:getDeviceTypeList()){
			PROCESSOR_MAP.put(deviceType, this);
		}
	}
	
	/**
	 * Returns null when no processor registered the type, so callers must check before
	 * dispatching.
	 */
	public static DeviceMessageProcessor getDeviceProcessor(String deviceType) {
		return PROCESSOR_MAP.get(deviceType);
	}
    
}
