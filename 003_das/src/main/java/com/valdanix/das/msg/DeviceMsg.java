/*
 * Generic device message whose static factories fill the source with the cloud guid, so callers
 * supply only the target and optional code.
 */
package com.valdanix.das.msg;

import com.valdanix.common.model.DeviceGuid;

/**
 * 所有云端发往设备的消息， 都定义为DeviceMsg
 *  用一个独特的guid来标记云端（DeviceGuid.getCloudGuid()）
 *
 */
public class DeviceMsg extends AbsDeviceMsg {

    /**
     * Delegates with a null msgCode.
     */
    public static DeviceMsg newCloudMsg(String targetDeviceId) {
        return newCloudMsg(null, targetDeviceId);
    }

    public static DeviceMsg newCloudMsg(String msgCode, String targetDeviceId) {
        // Arguments map positionally to msgCode, sourceDeviceId and targetDeviceId, giving a
        // message sent from the cloud to targetDeviceId.
        return new DeviceMsg(msgCode, DeviceGuid.getCloudGuid(), targetDeviceId);
    }

    public DeviceMsg() {
    }

    public DeviceMsg(String msgCode) {
        super(msgCode);
    }

    public DeviceMsg(String msgCode, String sourceDeviceId) {
        super(msgCode, sourceDeviceId);
    }

    public DeviceMsg(String msgCode, String sourceDeviceId, String targetDeviceId) {
        super(msgCode, sourceDeviceId, targetDeviceId);
    }

    public DeviceMsg(String msgCode, String sourceDeviceType, String sourceDeviceId, String targetDeviceType, String targetDeviceId) {
        super(msgCode, sourceDeviceType, sourceDeviceId, targetDeviceType, targetDeviceId);
    }

    /**
     * 用空实现告诉子类：msgtype自己来定义
     */
    @Override
    public MsgType getMsgType() {
        return MsgType.Undefine;
    }

}
