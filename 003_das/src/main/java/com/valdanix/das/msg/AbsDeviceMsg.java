/*
 * Holds the fields shared by device messages: the message code, the parameter map, the source and
 * target device type and id, and a tag. Each constructor sets one more field and then delegates to
 * a shorter one. The setters take type and id together, so both halves of an address change at
 * once. toString joins type and id with no space, so SCDTU and 12345678901 print as
 * SCDTU12345678901.
 */
package com.valdanix.das.msg;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备消息的公共部分，params不为null
 */
public abstract class AbsDeviceMsg implements IMsg {

    private String msgCode;
    /**
     * Starts as an empty map, so callers can put entries straight away, as the tests do through
     * getParams().put.
     */
    private Map<String, Object> params = new HashMap<>();
    private String sourceDeviceType;
    private String sourceDeviceId;
    private String targetDeviceType;
    private String targetDeviceId;
    private String tag;

    public AbsDeviceMsg() {
    }

    public AbsDeviceMsg(String msgCode) {
        this.msgCode = msgCode;
    }

    public AbsDeviceMsg(String msgCode, String sourceDeviceId) {
        this(msgCode);
        this.sourceDeviceId = sourceDeviceId;
    }

    public AbsDeviceMsg(String msgCode, String sourceDeviceId, String targetDeviceId) {
        this(msgCode, sourceDeviceId);
        this.targetDeviceId = targetDeviceId;
    }

    /**
     * The chain sets the code and both ids first; the two types are assigned afterwards.
     */
    public AbsDeviceMsg(String msgCode, String sourceDeviceType, String sourceDeviceId, String targetDeviceType, String targetDeviceId) {
        this(msgCode, sourceDeviceId, targetDeviceId);
        this.sourceDeviceType = sourceDeviceType;
        this.targetDeviceType = targetDeviceType;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        // Replaces the map reference itself; entries already in the old map are not carried over.
        this.params = params;
    }

    public String getSourceDeviceType() {
        return sourceDeviceType;
    }

    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    public void setSourceDevice(String sourceDeviceType, String sourceDeviceId) {
        this.sourceDeviceType = sourceDeviceType;
        this.sourceDeviceId = sourceDeviceId;
    }

    public String getTargetDeviceType() {
        return targetDeviceType;
    }

    public String getTargetDeviceId() {
        return targetDeviceId;
    }

    public void setTargetDevice(String targetDeviceType, String targetDeviceId) {
        this.targetDeviceType = targetDeviceType;
        this.targetDeviceId = targetDeviceId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Any unset field prints as the text null.
        return getClass().getSimpleName() + "[" + msgCode + " " + sourceDeviceType + sourceDeviceId + " -> "
                + targetDeviceType + targetDeviceId + " tag=" + tag + " " + params + "]";
    }
}
