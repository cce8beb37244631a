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
     * @param hasThrow whether the processor may throw instead of returning false
     * @return true if message is processed, otherwise false.
     */
    boolean processInboundMsg(IMsg msg, boolean hasThrow);
}
