/*
 * A device message tagged DeviceData that adds a timestamp to the addressing fields kept by
 * AbsDeviceMsg; each constructor only forwards codes, device types and ids to the parent.
 */
package com.valdanix.das.msg;

public class DeviceDataMsg extends AbsDeviceMsg{

    /**
     * Stays 0 until setTimestamp is called; its unit is not set here.
     */
    private long timestamp;

    public DeviceDataMsg() {
    }

    public DeviceDataMsg(String msgCode) {
        super(msgCode);
    }

    public DeviceDataMsg(String msgCode, String sourceDeviceId) {
        super(msgCode, sourceDeviceId);
    }

    public DeviceDataMsg(String msgCode, String sourceDeviceId, String targetDeviceId) {
        super(msgCode, sourceDeviceId, targetDeviceId);
    }

    public DeviceDataMsg(String msgCode, String sourceDeviceType, String sourceDeviceId, String targetDeviceType, String targetDeviceId) {
        super(msgCode, sourceDeviceType, sourceDeviceId, targetDeviceType, targetDeviceId);
    }


    /**
     * Fixed tag, the same whichever constructor built the message.
     */
    @Override
    public MsgType getMsgType() {
        return MsgType.DeviceData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
