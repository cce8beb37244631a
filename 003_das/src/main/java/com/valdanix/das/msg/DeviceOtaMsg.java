/*
 * A device message tagged DeviceOta that carries a raw byte payload next to the addressing fields
 * kept by AbsDeviceMsg; the constructors only forward to the parent.
 */
package com.valdanix.das.msg;

public class DeviceOtaMsg extends AbsDeviceMsg{

    /**
     * Null until setOtaData is called; the setter and getter hand over the same array reference
     * without copying.
     */
    private byte[] otaData;

    public DeviceOtaMsg() {
    }

    public DeviceOtaMsg(String msgCode) {
        super(msgCode);
    }

    public DeviceOtaMsg(String msgCode, String sourceDeviceId) {
        super(msgCode, sourceDeviceId);
    }

    public DeviceOtaMsg(String msgCode, String sourceDeviceId, String targetDeviceId) {
        super(msgCode, sourceDeviceId, targetDeviceId);
    }

    public DeviceOtaMsg(String msgCode, String sourceDeviceType, String sourceDeviceId, String targetDeviceType, String targetDeviceId) {
        super(msgCode, sourceDeviceType, sourceDeviceId, targetDeviceType, targetDeviceId);
    }


    /**
     * Fixed tag for every instance of this class.
     */
    @Override
    public MsgType getMsgType() {
        return MsgType.DeviceOta;
    }


    public byte[] getOtaData() {
        return otaData;
    }

    public void setOtaData(byte[] otaData) {
        this.otaData = otaData;
    }
}
