/*
 * Forwards only DeviceMsg and DeviceDataMsg messages upstream by posting them to a local HTTP
 * endpoint. sendToQueue reports true for other message types without sending them. It converts any
 * exception from send into false after logging.
 */
package com.valdanix.das;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.bus.api.IUpMsgSender;
import com.valdanix.das.msg.DeviceDataMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.device.util.rest.RestTemplateUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UpMsgSender implements IUpMsgSender {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(UpMsgSender.class);
    
    @Override
    public boolean sendToQueue(IMsg msg) {
        
        boolean deviceMsg = msg instanceof DeviceMsg || msg instanceof DeviceDataMsg;
        
        // Skipped messages return true, so a caller cannot tell a skipped message from a delivered
        // one.
        if (!deviceMsg) {
            return true;
        }
        
        try {
            
            send(msg);
            return true;
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
            return false;
        }
        
    }
    
    /**
     * Posts to a fixed local endpoint; send logs its failures and rethrows them, so sendToQueue
     * returns false.
     */
    private void send(IMsg msg) {
        try {
            LOGGER.info("seng transmission msg : {}", JSON.toJSONString(msg));
            // The endpoint is a fixed loopback address and port, so the receiving service must run
            // on the same host.
            String url = "http://127.0.0.1:25309/device/bb808/transmission";
            RestTemplateUtils.post(url, msg);
        } catch (Exception e) {
            LOGGER.error("seng transmission error : {}", e.toString());
            throw e;
        }
        
        
    }
}
