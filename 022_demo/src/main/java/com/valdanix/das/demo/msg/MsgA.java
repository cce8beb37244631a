/*
 * Holds the text of one frame in a single mutable string field.
 */
package com.valdanix.das.demo.msg;

/**
 * A消息：一帧的文本
 */
public class MsgA {

    private String msgString;

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }
}
