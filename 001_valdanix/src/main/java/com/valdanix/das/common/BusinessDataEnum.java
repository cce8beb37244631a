package com.valdanix.das.common;

/**
 * 业务类型枚举
 *
 */
public enum BusinessDataEnum {

    /**
     * 车机GPS
     */
    VEHICLE_GPS,
    /**
     * 车机油耗系统
     */
    VEHICLE_OIL,
    /**
     * 车机电子标签系统
     */
    VEHICLE_RFID,
    /**
     * 车机轴重系统
     */
    VEHICLE_WEIGHT,
    /**
     * 车机手持轴重系统
     */
    VEHICLE_WEIGHT_HAND,

    /**
     * 员工登录系统
     */
    STAFF_LOGIN,
    /**
     * 员工看路系统
     */
    STAFF_KL,
    /**
     * 员工电量检测
     */
    STAFF_BATTERY,
    /**
     * 员工步数检测
     */
    STAFF_STEPS,
    /**
     * 员工信号强度检测
     */
    STAFF_SIGNAL,
    /**
     * 员工心率系统
     */
    STAFF_HEART_RATE,
    /**
     * 员工GPS数据
     */
    STAFF_GPS,
    /**
     * 员工LBS&WIFI数据
     */
    STAFF_LBS_WIFI,
    /**
     * 员工SOS数据
     */
    STAFF_SOS,
    /**
     * 员工电子围栏
     */
    STAFF_CLOCK,
    /**
     * 员工文件上传
     */
    STAFF_TEXT_READ,
    /**
     * 员工语音上传
     */
    STAFF_AUDIO_READ,
    /**
     * 员工多媒体数据上传
     */
    STAFF_MULTI_MEDIA_DATA;
}
