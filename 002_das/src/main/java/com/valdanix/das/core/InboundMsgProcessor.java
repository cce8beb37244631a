package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

/**
 * Interface which should be implemented by each user that is going to be
 * notified about messages, sent from devices to server.
 *
 */
public interface InboundMsgProcessor {
    /**
     * Method used to notify consumer about message from device.
     *
     * @param msg received message
     * @return true if message is processed, otherwise false.
     */
    boolean processInboundMsg(IMsg msg);
}
