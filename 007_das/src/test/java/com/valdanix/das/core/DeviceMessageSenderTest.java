/*
 * Checks that DeviceMessageSender routes each message type to its own queue. An in-process
 * ZooKeeper supplies DasConfig's connect string, which is written into the private field by
 * reflection before init. The sender gets that config before its own init, and the test reads back
 * through the config's message queue service. Each message carries the name of its expected queue
 * as its guid, so a received map shows which message it came from.
 */
package com.valdanix.das.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valdanix.das.config.DasConfig;
import com.valdanix.das.msg.DeviceAlarmMessage;
import com.valdanix.das.msg.DeviceAttributeMessage;
import com.valdanix.das.msg.DeviceCmdReqMessage;
import com.valdanix.das.msg.DeviceCmdRespMessage;
import com.valdanix.das.msg.DeviceEventMessage;
import com.valdanix.das.msg.DeviceInfoMessage;
import com.valdanix.das.msg.DeviceLogMessage;
import com.valdanix.das.msg.DeviceMessage;
import com.valdanix.das.msg.DeviceStatusMessage;
import com.valdanix.mqs.IMessageQueueService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class DeviceMessageSenderTest {

    @Test
    void eachMessageTypeLandsInItsQueue() throws Exception {
        // TestingServer(true) starts at once and is closed by try-with-resources after the queue
        // service is disposed.
        try (TestingServer zk = new TestingServer(true)) {
            DasConfig dasConfig = new DasConfig();
            ReflectionTestUtils.setField(dasConfig, "zkConnectString", zk.getConnectString());
            dasConfig.init();
            DeviceMessageSender sender = new DeviceMessageSender();
            sender.dasConfig = dasConfig;
            sender.init();
            IMessageQueueService mqs = dasConfig.getMqs();

            Map<String, DeviceMessage> byQueue = new LinkedHashMap<>();
            byQueue.put("aps:dev:alaram", new DeviceAlarmMessage());
            byQueue.put("aps:dev:status", new DeviceStatusMessage());
            byQueue.put("aps.dev.info", new DeviceInfoMessage());
            byQueue.put("aps.dev.event", new DeviceEventMessage());
            byQueue.put("aps.dev.log", new DeviceLogMessage());
            byQueue.put("aps:dev:attribute", new DeviceAttributeMessage());
            byQueue.put("aps:dev:cmdresp", new DeviceCmdRespMessage());
            DeviceCmdReqMessage request = new DeviceCmdReqMessage();
            request.setGuid("CMDREQ");
            // The request's guid names no listed queue, and each listed queue must afterwards hold
            // exactly one message, so the request may land in none of them.
            sender.sendDeviceMessage(request);
            for (Map.Entry<String, DeviceMessage> entry : byQueue.entrySet()) {
                entry.getValue().setGuid(entry.getKey());
                sender.sendDeviceMessage(entry.getValue());
            }
            for (Map.Entry<String, DeviceMessage> entry : byQueue.entrySet()) {
                Map<?, ?> received = mqs.receiveMessage(entry.getKey(), 5, Map.class);
                assertEquals(entry.getKey(), received.get("guid"));
                // The cast makes the expected value an Integer, because assertEquals on objects
                // also compares the boxed class.
                assertEquals((int) entry.getValue().getMessageType(), received.get("messageType"));
                // A second receive that returns null shows the queue held only the one message.
                assertNull(mqs.receiveMessage(entry.getKey(), 1, Map.class), entry.getKey());
                if (entry.getValue() instanceof DeviceInfoMessage) {
                    // Info messages must arrive with subDevices as the text "[]" and without a
                    // subDeviceList key.
                    assertEquals("[]", received.get("subDevices"));
                    assertFalse(received.containsKey("subDeviceList"));
                }
            }
            mqs.dispose();
        }
    }
}
