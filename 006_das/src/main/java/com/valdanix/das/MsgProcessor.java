/*
 * Answers true for every inbound message, without reading the message or the hasThrow flag.
 */
package com.valdanix.das;

import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.IMsg;

import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor {

    public boolean processInboundMsg(IMsg msg, boolean hasThrow) {

        return true;
    }

}
