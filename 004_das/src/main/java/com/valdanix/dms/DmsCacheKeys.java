/*
 * Builds cache keys; for example, SCDTU12345678901 gives dms:device:status:SCDTU12345678901.
 */
package com.valdanix.dms;

/**
 * 设备管理在中心缓存中使用的key
 */
public class DmsCacheKeys {

    public static String getCcsKeyForDeviceStatus(String deviceId) {
        return "dms:device:status:" + deviceId;
    }
}
