/*
 * Declares one method that hands an uplink message to a queue and returns a boolean.
 */
package com.valdanix.das.bus.api;

import com.valdanix.das.msg.IMsg;

/**
 * 上行消息发送接口.
 */
public interface IUpMsgSender {
    
    boolean sendToQueue(IMsg msg);

}
