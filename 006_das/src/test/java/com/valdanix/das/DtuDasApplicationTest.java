/*
 * Runs the whole application end to end against an embedded ZooKeeper, a free TCP port and a local
 * HTTP endpoint that collects the posted JSON. A simulated device logs in, sends a heartbeat byte,
 * then a frame with a broken header plus two stray bytes, and finally a valid RFID frame. The test
 * checks each post and the device status in the central cache through connect and disconnect. It
 * also checks that exactly the login, heartbeat and RFID bytes were saved to the queue as hex, in
 * that order.
 */
package com.valdanix.das;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.ccs.CCS;
import com.valdanix.ccs.ICentralCacheService;
import com.valdanix.das.core.SimpleMsgSaveHandler;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DeviceStatus;
import com.valdanix.mqs.IMessageQueueService;
import com.valdanix.mqs.MQS;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;

class DtuDasApplicationTest {
    /**
     * 21 bytes: 15 ASCII characters followed by six zero bytes, the length the decoder test
     * expects for a login frame.
     */
    static final byte[] LOGIN = "test12345678901\0\0\0\0\0\0".getBytes();
    /**
     * Header 11 52 46, tag bytes 1 to 12, antenna 2, signal strength 200 and read count 5.
     */
    static final byte[] RFID_BLOCK = {0x11, 0x52, 0x46, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 2, (byte) 200, 5};

    /**
     * Builds 23 bytes: the block, 0x2B, then the seconds since 1900 as a little-endian int. For
     * 1700000000 this is 3908988800, which fits in 32 unsigned bits and is written through the int
     * cast.
     */
    static byte[] rfidFrame(long unixSeconds) {
        return ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN)
                .put(RFID_BLOCK).put((byte) 0x2B).putInt((int) (unixSeconds + 2208988800L)).array();
    }

    /**
     * Status updates arrive asynchronously, so the cache is polled up to 50 times, 100 ms apart; a
     * missing status counts as not there yet.
     */
    static void awaitStatus(ICentralCacheService ccs, String key, boolean connected) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            DeviceStatus status = ccs.getObject(key, DeviceStatus.class);
            if (status != null && status.isConnected() == connected) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("status of " + key + " never became connected=" + connected);
    }

    @Test
    void loginHeartbeatRfidAndCloseEndToEnd() throws Exception {
        ObjectMapper json = new ObjectMapper();
        LinkedBlockingQueue<JsonNode> posted = new LinkedBlockingQueue<>();
        HttpServer transmission = HttpServer.create(new InetSocketAddress("127.0.0.1", 25309), 0);
        transmission.createContext("/device/bb808/transmission", exchange -> {
            posted.add(json.readTree(exchange.getRequestBody()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        transmission.start();
        int port;
        // Binding port 0 obtains a free port; the socket is closed at once so the application can
        // bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        try (TestingServer zk = new TestingServer(true)) {
            // The command-line arguments point the application at the embedded ZooKeeper and the
            // chosen port.
            DtuDasApplication.main(new String[]{"--zookeeper.connectString=" + zk.getConnectString(), "--das.port=" + port});
            ICentralCacheService ccs = CCS.getService(zk.getConnectString());
            IMessageQueueService mqs = MQS.getService(zk.getConnectString());
            String statusKey = DmsCacheKeys.getCcsKeyForDeviceStatus("SCDTU12345678901");

            try (Socket socket = new Socket("127.0.0.1", port)) {
                OutputStream out = socket.getOutputStream();
                // The login must produce an LG post carrying the device code, and a connected
                // status from dtu-node-1 with IP 127.0.0.1.
                out.write(LOGIN);
                JsonNode login = posted.poll(10, TimeUnit.SECONDS);
                assertEquals("LG", login.get("msgCode").asText());
                assertEquals("12345678901", login.get("params").get("deviceCode").asText());
                awaitStatus(ccs, statusKey, true);
                DeviceStatus status = ccs.getObject(statusKey, DeviceStatus.class);
                assertEquals("dtu-node-1", status.getNodeId());
                assertEquals("127.0.0.1", status.getTerminalIp());

                // A single 0xFE byte is the heartbeat; it is posted as HB with the logged-in
                // device id as its source.
                out.write(0xFE);
                JsonNode heartbeat = posted.poll(10, TimeUnit.SECONDS);
                assertEquals("HB", heartbeat.get("msgCode").asText());
                assertEquals("12345678901", heartbeat.get("sourceDeviceId").asText());

                byte[] wrongHeader = rfidFrame(0);
                // Zeroing the third header byte, 0x46, makes this frame invalid. Neither it nor
                // the two stray bytes may cause a post, so the next post has to be the valid RFID
                // frame.
                wrongHeader[2] = 0;
                out.write(wrongHeader);
                out.write(new byte[]{0, 1});
                out.write(rfidFrame(1700000000L));
                JsonNode rfid = posted.poll(10, TimeUnit.SECONDS);
                assertEquals("RfidYn", rfid.get("msgCode").asText());
                assertEquals("VEHICLE_RFID", rfid.get("tag").asText());
                JsonNode params = rfid.get("params");
                // The tag bytes appear as hex, the antenna as 2, the signal strength as 200 from
                // 0xC8, and the time in Unix milliseconds.
                assertEquals("0102030405060708090A0B0C", params.get("rfidTag").asText());
                assertEquals(2, params.get("rfidAntenna").asInt());
                assertEquals(200, params.get("rfidRssi").asInt());
                assertEquals(1700000000000L, params.get("subProtocolTime").asLong());
                // No further post within 500 ms confirms that the bad frame and the stray bytes
                // were dropped.
                assertNull(posted.poll(500, TimeUnit.MILLISECONDS));
            }
            // Closing the socket has to switch the status to disconnected.
            awaitStatus(ccs, statusKey, false);

            Map<?, ?> saved = mqs.receiveMessage(SimpleMsgSaveHandler.DATA_SAVE_TOPIC, 5, Map.class);
            // The 21 login bytes in uppercase hex, where 't' is 74 and each zero byte is 00.
            assertEquals("746573743132333435363738393031000000000000", saved.get("message"));
            assertEquals("dtu-das", saved.get("appName"));
            assertEquals("FE", mqs.receiveMessage(SimpleMsgSaveHandler.DATA_SAVE_TOPIC, 5, Map.class).get("message"));
            String rfidHex = (String) mqs.receiveMessage(SimpleMsgSaveHandler.DATA_SAVE_TOPIC, 5, Map.class).get("message");
            // Only the prefix is compared: header, tag, 02, C8, 05 and the 2B separator.
            assertTrue(rfidHex.startsWith("1152460102030405060708090A0B0C02C8052B"), rfidHex);
            // Nothing else is left on the queue, so the dropped bytes were never saved.
            assertFalse(mqs.getRemainSize(SimpleMsgSaveHandler.DATA_SAVE_TOPIC) > 0);
            ccs.dispose();
            mqs.dispose();
        } finally {
            transmission.stop(0);
        }
    }
}
