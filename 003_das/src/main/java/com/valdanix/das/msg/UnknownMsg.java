/*
 * A device message tagged Unknown that holds raw bytes next to the addressing fields kept by
 * AbsDeviceMsg; the constructors only forward to the parent.
 */
package com.valdanix.das.msg;

/**
 *
 * 从云端缓存中取出的消息
 * 如果是非平台格式的消息，则将相应的字节数保存下来，交由协议进行转换
 *
 */
public class UnknownMsg extends AbsDeviceMsg {
    /**
     * Null until setBytes is called; the same array reference is stored and returned, so later
     * changes by the caller show through.
     */
    private byte[] bytes;

    public UnknownMsg() {
    }

    public UnknownMsg(String msgCode) {
        super(msgCode);
    }

    public UnknownMsg(String msgCode, String sourceDeviceId) {
        super(msgCode, sourceDeviceId);
    }

    public UnknownMsg(String msgCode, String sourceDeviceId, String targetDeviceId) {
        super(msgCode, sourceDeviceId, targetDeviceId);
    }

    public UnknownMsg(String msgCode, String sourceDeviceType, String sourceDeviceId, String targetDeviceType, String targetDeviceId) {
        super(msgCode, sourceDeviceType, sourceDeviceId, targetDeviceType, targetDeviceId);
    }

    @Override
    public MsgType getMsgType() {
        return MsgType.Unknown;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
