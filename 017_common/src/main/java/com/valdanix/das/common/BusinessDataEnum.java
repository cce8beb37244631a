package com.valdanix.das.common;

/**
 * Kinds of business data; reordering constants changes ordinal(), and renaming changes name() and
 * valueOf().
 */
public enum BusinessDataEnum {
    //密钥数据
    STAFF_XM_KL,
    //电量
    STAFF_BATTERY,
    //步数
    STAFF_STEPS,
    //手机信号
    STAFF_SIGNAL,
    //心率
    STAFF_HEART_RATE,
    //gps
    STAFF_GPS,
    //lbs、wifi
    STAFF_LBS_WIFI,
    //报警
    STAFF_XM_ALARM,
    //sos
    STAFF_SOS,
    //对时
    STAFF_CLOCK,
    //文本对读
    STAFF_TEXT_READ,
    //语音对读
    STAFF_AUDIO_READ,
    //多媒体数据上传
    STAFF_MULTI_MEDIA_DATA;
}
