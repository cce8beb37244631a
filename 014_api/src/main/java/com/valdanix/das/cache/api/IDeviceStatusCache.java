/*
 * Declares one operation that takes a device connection message and caches it.
 */
package com.valdanix.das.cache.api;

import com.valdanix.das.msg.DeviceConnectionMsg;

public interface IDeviceStatusCache {
	
	/**
	 * 
	 * 功能 ： 处理设备状态信息存入缓存
	 *
	 */
	void processMsg(DeviceConnectionMsg msg);
	
}
