/*
 * Reports that a device went online or offline, together with the DAS node it is on and its
 * terminal IP, on top of the common message fields.
 */
package com.valdanix.das.msg;

/**
 * 设备连接状态消息：设备上线或下线，连接的DAS节点和终端IP
 */
public class DeviceConnectionMsg extends AbsDeviceMsg {

    private boolean connected;
    private String dasNodeId;
    private String terminalIp;
    /**
     * Defaults to the creation time in milliseconds since the Unix epoch; setOccurTime can
     * override it.
     */
    private long occurTime = System.currentTimeMillis();

    @Override
    public MsgType getMsgType() {
        // Fixed to DeviceConnection, so consumers can pick this message out by its type.
        return MsgType.DeviceConnection;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getDasNodeId() {
        return dasNodeId;
    }

    public void setDasNodeId(String dasNodeId) {
        this.dasNodeId = dasNodeId;
    }

    public String getTerminalIp() {
        return terminalIp;
    }

    public void setTerminalIp(String terminalIp) {
        this.terminalIp = terminalIp;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    @Override
    public String toString() {
        return super.toString() + " connected=" + connected + " node=" + dasNodeId + " ip=" + terminalIp;
    }
}
