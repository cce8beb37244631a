/*
 * Checks that a handler polling a cache passes messages to handleMsg in queue order and keeps
 * going after handleMsg throws.
 */
package com.valdanix.das;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.das.msg.DeviceMsg;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class AbsCacheMsgHandlerTest {

    @Test
    void cachedMessagesReachHandleMsgInOrder() throws Exception {
        ConcurrentLinkedQueue<DeviceMsg> cache = new ConcurrentLinkedQueue<>();
        List<String> handled = new CopyOnWriteArrayList<>();
        AbsCacheMsgHandler<DeviceMsg> handler = new AbsCacheMsgHandler<DeviceMsg>() {
            public DeviceMsg getMsgFromCache() {
                return cache.poll();
            }

            public void handleMsg(DeviceMsg msg) {
                if (msg.getMsgCode().equals("bad")) {
                    throw new IllegalStateException("bad message");
                }
                handled.add(msg.getMsgCode());
            }
        };
        // The messages are queued only after init, so the handler must pick them up on later
        // polls.
        handler.init();
        for (String code : new String[]{"1", "bad", "2", "3"}) {
            cache.add(new DeviceMsg(code));
        }
        // Waits up to 50 times 100 ms, about five seconds, and stops early once three codes have
        // arrived.
        for (int i = 0; i < 50 && handled.size() < 3; i++) {
            Thread.sleep(100);
        }
        // The failing message is missing, yet 2 and 3 still follow 1.
        assertEquals(List.of("1", "2", "3"), handled);
    }
}
