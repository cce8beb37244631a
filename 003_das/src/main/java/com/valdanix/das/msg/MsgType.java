/*
 * Message kinds; DeviceConnectionMsg reports DeviceConnection.
 */
package com.valdanix.das.msg;

/**
 * 消息类型
 */
public enum MsgType {
    Undefine,
    DeviceData,
    DeviceOta,
    DeviceConnection,
    Unknown
}
