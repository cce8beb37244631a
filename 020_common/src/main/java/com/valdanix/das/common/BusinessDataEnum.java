package com.valdanix.das.common;

/**
 * 人员设备业务数据类型枚举类
 **/
public enum BusinessDataEnum {

    /**
     * 人员设备登录上线数据
     */
    STAFF_LOGIN,
    /**
     * 人员设备K-L心跳数据
     */
    STAFF_KL,
    /**
     * 人员设备电池数据
     */
    STAFF_BATTERY,
    /**
     * 人员设备计步数据
     */
    STAFF_STEPS,
    /**
     * 人员设备信号数据
     */
    STAFF_SIGNAL,
    /**
     * 人员设备心率数据
     */
    STAFF_HEART_RATE,
    /**
     * 人员设备GPS定位数据
     */
    STAFF_GPS,
    /**
     * 人员设备LBS&WIFI定位数据
     */
    STAFF_LBS_WIFI,
    /**
     * 人员设备SOS数据
     */
    STAFF_SOS,
    /**
     * 人员设备闹钟数据
     */
    STAFF_CLOCK,
    /**
     * 人员设备文本读取数据
     */
    STAFF_TEXT_READ,
    /**
     * 人员设备语音读取数据
     */
    STAFF_AUDIO_READ,
    /**
     * 人员设备多媒体数据
     */
    STAFF_MULTI_MEDIA_DATA,
}
