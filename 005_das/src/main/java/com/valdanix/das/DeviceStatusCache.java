/*
 * Spring service that implements the device status cache contract. Its handler accepts a device
 * connection message and returns without reading or storing anything.
 */
package com.valdanix.das;

import com.valdanix.das.cache.api.IDeviceStatusCache;
import com.valdanix.das.msg.DeviceConnectionMsg;

import org.springframework.stereotype.Service;

@Service
public class DeviceStatusCache implements IDeviceStatusCache {
    /**
     * @see com.valdanix.das.cache.api.IDeviceStatusCache#processMsg(com.valdanix.das.msg.DeviceConnectionMsg )
     */
    @Override
    public void processMsg(DeviceConnectionMsg msg) {
        
    }
    
}
