/*
 * Builds the cloud's device id by joining a fixed five-character type to a twelve-character
 * number.
 */
package com.valdanix.common.model;

/**
 * 云端的设备标识：5位类型 + 12位编号
 */
public class DeviceGuid {

    private static final String CLOUD_TYPE = "CLOUD";
    private static final String CLOUD_NUM = "000000000000";

    public static String getCloudType() {
        return CLOUD_TYPE;
    }

    public static String getCloudNum() {
        return CLOUD_NUM;
    }

    /**
     * The result has 17 characters: the type followed by the number.
     */
    public static String getCloudGuid() {
        return CLOUD_TYPE + CLOUD_NUM;
    }
}
