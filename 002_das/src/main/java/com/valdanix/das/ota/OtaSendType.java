package com.valdanix.das.ota;

/**
 * 发送升级数据包的方式
 *
 */
public enum OtaSendType {
    /**
     * 站点必须对发送到设备的每个数据包回复响应消息
     */
    EachPacketResponse,

    /**
     * 站点在包序列结束后必须回复响应消息
     */
    LastPacketResponse
}
