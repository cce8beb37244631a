/*
 * Carries one device's connection state as it is stored in the central cache. The no-argument
 * constructor and the setters let the object be rebuilt field by field when it is read back.
 */
package com.valdanix.dms.dto;

/**
 * 设备连接状态：所在DAS节点、终端IP、是否在线、发生时间和写入的应用
 */
public class DeviceStatus {

    private String deviceId;
    private String nodeId;
    private String terminalIp;
    private boolean connected;
    private long occurTime;
    /**
     * The five-argument constructor leaves this null, so it has to be set separately.
     */
    private String occurApp;

    public DeviceStatus() {
    }

    /**
     * deviceId is the full id including its type prefix; in the tests it is SCDTU12345678901.
     */
    public DeviceStatus(String deviceId, String nodeId, String terminalIp, boolean connected, long occurTime) {
        this.deviceId = deviceId;
        this.nodeId = nodeId;
        this.terminalIp = terminalIp;
        this.connected = connected;
        this.occurTime = occurTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getTerminalIp() {
        return terminalIp;
    }

    public void setTerminalIp(String terminalIp) {
        this.terminalIp = terminalIp;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public String getOccurApp() {
        return occurApp;
    }

    public void setOccurApp(String occurApp) {
        this.occurApp = occurApp;
    }
}
