/*
 * A read-only view of a message; AbsDeviceMsg implements every method except getMsgType.
 */
package com.valdanix.das.msg;

import java.util.Map;

/**
 * 平台内部的消息：消息码、参数，以及源设备和目标设备
 */
public interface IMsg {

    MsgType getMsgType();

    String getMsgCode();

    Map<String, Object> getParams();

    String getSourceDeviceType();

    String getSourceDeviceId();

    String getTargetDeviceType();

    String getTargetDeviceId();
}
