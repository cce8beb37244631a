/*
 * Holds one MQTT message as a mutable bean: the device that sent it, the device it is meant for,
 * an integer command code and an optional byte payload. Callers fill it through a constructor or
 * the setters and read it back through the getters.
 */
package com.valdanix.das.pojo;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * mqtt 报文包装器
 */
public class MqttPacketWrap implements Serializable {
    
    /** 源设备id */
    private String sourceDeviceId;
    /** 目标设备Id */
    private String targetDeviceId;
    /** 命令码 */
    private int cmdCode;
    /** 需要传递的数据 */
    private ByteBuffer payload;

    public MqttPacketWrap() {
    }
    
    /**
     * Builds a message that carries no data, so getPayload returns null until setPayload is
     * called.
     */
    public MqttPacketWrap(int cmdCode, String sourceDeviceId, String targetDeviceId) {
        this(cmdCode, sourceDeviceId, targetDeviceId, null);
    }

    public MqttPacketWrap(int cmdCode, String sourceDeviceId, String targetDeviceId, ByteBuffer payload) {
        this.cmdCode = cmdCode;
        this.sourceDeviceId = sourceDeviceId;
        this.targetDeviceId = targetDeviceId;
        this.payload = payload;
    }
    
    public String getSourceDeviceId() {
        return sourceDeviceId;
    }
    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }
    public String getTargetDeviceId() {
        return targetDeviceId;
    }
    public void setTargetDeviceId(String targetDeviceId) {
        this.targetDeviceId = targetDeviceId;
    }
    public int getCmdCode() {
        return cmdCode;
    }
    public void setCmdCode(int cmdCode) {
        this.cmdCode = cmdCode;
    }
    /**
     * Returns the stored buffer itself, so reading from it moves the position that any later
     * reader of this wrapper sees.
     */
    public ByteBuffer getPayload() {
        return payload;
    }
    public void setPayload(ByteBuffer payload) {
        this.payload = payload;
    }
}
