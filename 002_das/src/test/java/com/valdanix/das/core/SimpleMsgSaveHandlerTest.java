/*
 * Tests the save handler, wired by reflection to a queue service on an embedded ZooKeeper. Each
 * inbound frame must be queued as uppercase hex together with the application name, and the frame
 * must still be passed on unchanged.
 */
package com.valdanix.das.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valdanix.das.DasConfig;
import com.valdanix.mqs.IMessageQueueService;
import com.valdanix.mqs.MQS;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.Map;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class SimpleMsgSaveHandlerTest {

    @Test
    void eachFrameIsQueuedAsUpperHexAndPassedOn() throws Exception {
        // Passing true starts the server at once; try-with-resources stops it afterwards.
        try (TestingServer zk = new TestingServer(true)) {
            IMessageQueueService mqs = MQS.getService(zk.getConnectString());
            DasConfig dasConfig = new DasConfig();
            ReflectionTestUtils.setField(dasConfig, "mqs", mqs);
            SimpleMsgSaveHandler handler = new SimpleMsgSaveHandler();
            ReflectionTestUtils.setField(handler, "dasConfig", dasConfig);
            ReflectionTestUtils.setField(handler, "appName", "dtu-das");
            EmbeddedChannel channel = new EmbeddedChannel(handler);

            ByteBuf frame = Unpooled.wrappedBuffer(new byte[]{0x11, (byte) 0xab, 0x0a});
            channel.writeInbound(frame);
            // The same buffer comes out with all three bytes still readable, which shows the
            // handler does not consume the frame.
            assertSame(frame, channel.readInbound());
            assertEquals(3, frame.readableBytes());

            Map<?, ?> saved = mqs.receiveMessage(SimpleMsgSaveHandler.DATA_SAVE_TOPIC, 5, Map.class);
            // The bytes 0x11, 0xab and 0x0a become the string 11AB0A.
            assertEquals("11AB0A", saved.get("message"));
            assertEquals("dtu-das", saved.get("appName"));
            mqs.dispose();
        }
    }
}
