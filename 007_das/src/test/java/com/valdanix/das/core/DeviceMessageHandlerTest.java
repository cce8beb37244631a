/*
 * Checks that DeviceMessageHandler keeps consuming after handleDeviceMessage throws. The anonymous
 * handler takes messages from a local queue and records each guid it handles; the message with
 * guid "bad" throws instead. After init, four messages are queued, and the test expects "1", "2"
 * and "3" in arrival order.
 */
package com.valdanix.das.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.das.msg.DeviceEventMessage;
import com.valdanix.das.msg.DeviceMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class DeviceMessageHandlerTest {

    @Test
    void receivedMessagesAreHandledInOrderPastAFailure() throws Exception {
        LinkedBlockingQueue<DeviceMessage> received = new LinkedBlockingQueue<>();
        List<String> handled = new CopyOnWriteArrayList<>();
        DeviceMessageHandler handler = new DeviceMessageHandler() {
            public DeviceMessage receiveDeviceMessage() {
                try {
                    // Gives null when nothing arrives within 100 ms, and also on interrupt, so an
                    // empty turn never blocks for long.
                    return received.poll(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    return null;
                }
            }

            public void handleDeviceMessage(DeviceMessage deviceMessage) {
                if ("bad".equals(deviceMessage.getGuid())) {
                    throw new IllegalStateException("bad message");
                }
                handled.add(deviceMessage.getGuid());
            }
        };
        handler.init();
        for (String guid : new String[]{"1", "bad", "2", "3"}) {
            DeviceEventMessage msg = new DeviceEventMessage();
            msg.setGuid(guid);
            received.add(msg);
        }
        // Polls up to 50 times, 100 ms apart, so about five seconds, and stops early once three
        // guids are recorded.
        for (int i = 0; i < 50 && handled.size() < 3; i++) {
            Thread.sleep(100);
        }
        assertEquals(List.of("1", "2", "3"), handled);
    }
}
