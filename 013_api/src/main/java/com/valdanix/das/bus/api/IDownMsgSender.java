/*
 * Declares one send method for downlink messages, which returns no result to its caller.
 */
package com.valdanix.das.bus.api;

import com.valdanix.das.msg.IMsg;

/**
 * 下行消息发送接口.
 */
public interface IDownMsgSender {

    void sendMsg(IMsg msg);
}
