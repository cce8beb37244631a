package com.valdanix.das;

import com.valdanix.das.bus.api.IUpMsgSender;
import com.valdanix.das.msg.IMsg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UpMsgSender implements IUpMsgSender {
    private static final Logger LOG = LoggerFactory.getLogger(UpMsgSender.class);

    @Override
    public boolean sendToQueue(IMsg msg) {

        return true;
    }
}
