/*
 * Forwards each outgoing message unchanged to the Spring-injected downlink sender, which must be
 * wired before sendMsg is called.
 */
package com.valdanix.das.bean;

import com.valdanix.das.bus.api.IDownMsgSender;
import com.valdanix.das.msg.IMsg;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 发往设备的消息交给下行发送器
 */
public class MsgSender {

    @Autowired
    private IDownMsgSender downMsgSender;

    public void sendMsg(IMsg msg) {
        downMsgSender.sendMsg(msg);
    }
}
