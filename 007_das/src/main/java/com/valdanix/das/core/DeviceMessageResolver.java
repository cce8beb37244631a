/*
 * Converts between raw device datapackets and DeviceMessage objects for each device type.
 * Subclasses name their types, register themselves in a static map at init, and are found again by
 * getDeviceResolver. They also expose two OTA settings, a frame length and a response mode, whose
 * defaults they may override.
 */
package com.valdanix.das.core;

import com.valdanix.das.msg.DeviceMessage;
import com.valdanix.das.util.DeviceDatapacket;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

/**
 * 设备消息和数据包的转换类，用户需要实现该类来处理不同类型的设备
 *
 */
public abstract class DeviceMessageResolver {
	
	/**
	 * These are the two values getOtaRespType is meant to return.
	 */
	public static final int OTA_RESP_LAST_PACKAGE = 0;
	
	public static final int OTA_RESP_EACH_PACKAGE = 1;
	
	public static final int DEFAULT_OTA_FRAME_LENGTH = 1024;
	
	/**
	 * Shared by all subclasses; a later registration for the same type replaces the earlier one,
	 * and a null type throws NullPointerException.
	 */
	private static final Map<String, DeviceMessageResolver> RESOLVER_MAP = new ConcurrentHashMap<String, DeviceMessageResolver>();
	/**
	 * 返回该解析器支持的设备类型列表
	 * @return
	 */
	public abstract List<String> getDeviceTypeList();
	/**
	 * 数据包生成设备消息
	 * 
	 * @param deviceDatapacket
	 * @return
	 */
	public abstract List<DeviceMessage> resolverDeviceDatapacket(DeviceDatapacket deviceDatapacket);
	/**
	 * 设备消息生成数据包
	 *  
	 * @param deviceMessage
	 * @return
	 */
	public abstract List<DeviceDatapacket> resolverDeviceMessage(DeviceMessage deviceMessage);
	
	/**
	 * 初始化设备解析器：将支持的每种设备类型注册到当前解析器
	 */
	@PostConstruct
	public void init() {
		for (String deviceType:getDeviceTypeList()){
			RESOLVER_MAP.put(deviceType, this);
		}
	}

	/**
	 * 获取解析器
	 * 
	 * @param deviceType
	 * @return DeviceMessageResolver
	 */
	public static DeviceMessageResolver getDeviceResolver(String deviceType) {
		// Returns null for a type that no resolver has registered.
		return RESOLVER_MAP.get(deviceType);
	}
	
	/**
	 * 返回OTA升级的数据包大小，默认为1024个字节
	 * 设备可以根据实际情况重写该方法
	 * 
	 * @return
	 */
	public int getOtaFrameLength() {
		return DEFAULT_OTA_FRAME_LENGTH;
	}   
	
	
	/**
	 * 返回OTA升级的正确响应类型
	 * 如果设备返回最后一个数据包的正确响应则该函数返回{@link #OTA_RESP_LAST_PACKAGE}
	 * 如果设备为每个数据包都进行响应，则该方法返回{@link #OTA_RESP_EACH_PACKAGE}
	 * 
	 * @return
	 */
	public int getOtaRespType() {
		return OTA_RESP_LAST_PACKAGE;
	}

}
