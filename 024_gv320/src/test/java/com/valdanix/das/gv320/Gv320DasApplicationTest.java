/*
 * Exercises the GV320 access application with one end-to-end test over a real socket and one test
 * of the frame decoder alone. The end-to-end test starts an in-process ZooKeeper and a local HTTP
 * endpoint that collects each JSON body posted to the transmission path. It points the application
 * at both through system properties and checks the replies, the posted messages and the device
 * status in the central cache. Each frame is the HEAD prefix with a message code filled in, then
 * more fields and a closing '$'.
 */
package com.valdanix.das.gv320;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.ccs.CCS;
import com.valdanix.ccs.ICentralCacheService;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DeviceStatus;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;

class Gv320DasApplicationTest {
    static final String HEAD = "+RESP:%s,250C02,865084030001234,gv320,";
    static final String REC1 = "1,12.5,90,50.0,121.390686,31.164286,20231114120000,0460,0000,1877,0B1D,00";
    static final String REC2 = "0,0.0,0,0.0,121.390700,31.164300,20231114120100,0460,0000,1877,0B1D,00";

    /**
     * Reads one reply up to and including its '$', which every expected string ends with.
     */
    static String reply(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != '$') {
            sb.append((char) c);
        }
        return sb.append('$').toString();
    }

    /**
     * Polls the central cache up to 50 times, 100 ms apart, for this device's status with the
     * wanted connected flag, and fails after about five seconds.
     */
    static DeviceStatus awaitStatus(ICentralCacheService ccs, boolean connected) throws InterruptedException {
        String key = DmsCacheKeys.getCcsKeyForDeviceStatus("GV320865084030001234");
        for (int i = 0; i < 50; i++) {
            DeviceStatus status = ccs.getObject(key, DeviceStatus.class);
            if (status != null && status.isConnected() == connected) {
                return status;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("status never became connected=" + connected);
    }

    @Test
    void heartbeatsAndReportsAreAnsweredAndHandedOn() throws Exception {
        ObjectMapper json = new ObjectMapper();
        LinkedBlockingQueue<JsonNode> posted = new LinkedBlockingQueue<>();
        // The endpoint answers 200 with no body, length -1, and queues each parsed request body
        // for the assertions.
        HttpServer transmission = HttpServer.create(new InetSocketAddress("127.0.0.1", 25309), 0);
        transmission.createContext("/device/bb808/transmission", exchange -> {
            posted.add(json.readTree(exchange.getRequestBody()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        transmission.start();
        try (TestingServer zk = new TestingServer(true); ServerSocket free = new ServerSocket(0)) {
            // Both values must be set before main runs so the application sees them at startup;
            // the free port's socket is closed so the server can bind that port.
            System.setProperty("zookeeper.connectString", zk.getConnectString());
            System.setProperty("das.port", String.valueOf(free.getLocalPort()));
            free.close();
            Gv320DasApplication.main(new String[0]);
            ICentralCacheService ccs = CCS.getService(zk.getConnectString());

            try (Socket socket = new Socket("127.0.0.1", Integer.getInteger("das.port"))) {
                OutputStream out = socket.getOutputStream();
                InputStream in = socket.getInputStream();
                out.write((String.format(HEAD, "GTHBD") + "20231114120105,0A01$").getBytes(StandardCharsets.US_ASCII));
                // A heartbeat is answered with its code and serial, posted on with msgCode GTHBD,
                // and marks the device connected on node gv320-node-1.
                assertEquals("+SACK:GTHBD,0A01$", reply(in));
                assertEquals("GTHBD", posted.poll(10, TimeUnit.SECONDS).get("msgCode").asText());
                DeviceStatus status = awaitStatus(ccs, true);
                assertEquals("gv320-node-1", status.getNodeId());
                out.write((String.format(HEAD, "GTHBD") + "20231114120106,0A02$").getBytes(StandardCharsets.US_ASCII));
                assertEquals("+SACK:GTHBD,0A02$", reply(in));

                String eri = String.format(HEAD, "GTERI") + "00000002,12500,10,2," + REC1 + "," + REC2
                        + ",100.0,00001:00:00,,,,210100,,0190,20231114120105,0B01$";
                String eriEmpty = String.format(HEAD, "GTERI") + "00000002,12500,10,0,20231114120105,0B02$";
                // Two report frames sent in one write are split and answered separately; these
                // replies carry only the serial, with no message code.
                out.write((eri + eriEmpty).getBytes(StandardCharsets.US_ASCII));
                assertEquals("+SACK:0B01$", reply(in));
                assertEquals("+SACK:0B02$", reply(in));

                String fri = String.format(HEAD, "GTFRI") + "0,0,1,20231114120105,0C01$";
                String fsd = String.format(HEAD, "GTFSD") + "1,20231114120105,0C02$";
                String stt = String.format(HEAD, "GTSTT") + "41,20231114120105,0C03$";
                // The third frame is cut after 20 characters and the rest is sent 300 ms later, so
                // the decoder must join a frame spread over two reads; all three replies still
                // arrive in order.
                out.write((fri + fsd + stt.substring(0, 20)).getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(300);
                out.write(stt.substring(20).getBytes(StandardCharsets.US_ASCII));
                assertEquals("+SACK:0C01$", reply(in));
                assertEquals("+SACK:0C02$", reply(in));
                assertEquals("+SACK:0C03$", reply(in));

                // Posts arrive in sending order: the second heartbeat, the two-record report, the
                // empty report, and then the last three frames.
                assertEquals("GTHBD", posted.poll(10, TimeUnit.SECONDS).get("msgCode").asText());
                JsonNode gps = posted.poll(10, TimeUnit.SECONDS);
                assertEquals("VEHICLE_GPS", gps.get("tag").asText());
                JsonNode records = gps.get("params").get("dataContent");
                assertEquals(2, records.size());
                assertTrue(records.get(0).get("gpsValid").asBoolean());
                assertFalse(records.get(1).get("gpsValid").asBoolean());
                // The expected position, direction, altitude and speed values are the same text
                // that appears in REC1 and REC2.
                assertEquals("121.390686", records.get(0).get("gps_longitude").asText());
                assertEquals("31.164300", records.get(1).get("gps_latitude").asText());
                assertEquals("90", records.get(0).get("gps_direction").asText());
                assertEquals("50.0", records.get(0).get("gps_altitude").asText());
                assertEquals("12.5", records.get(0).get("gps_speed").asText());
                assertTrue(records.get(0).get("ignition").asBoolean());
                assertEquals(4.0, records.get(1).get("remainVal").asDouble(), 0.001);
                assertTrue(records.get(0).has("gps_datetime"));
                // JsonNode.get returns null only for an absent field, so the empty report must be
                // posted without dataContent.
                assertNull(posted.poll(10, TimeUnit.SECONDS).get("params").get("dataContent"));
                for (String code : new String[]{"GTFRI", "GTFSD", "GTSTT"}) {
                    assertEquals(code, posted.poll(10, TimeUnit.SECONDS).get("msgCode").asText());
                }
            }
            // Leaving the try block closes the socket, after which the cached status must turn to
            // disconnected.
            awaitStatus(ccs, false);
            ccs.dispose();
        } finally {
            transmission.stop(0);
        }
    }

    @Test
    void burstOfFramesIsSplitAndUnpackableMessagesAreNotEncoded() {
        StringBuilder burst = new StringBuilder();
        // Builds 100 GTFRI frames whose serial is i as four hex digits; for example, i=10 gives
        // "000A" and i=99 gives "0063".
        for (int i = 0; i < 100; i++) {
            burst.append(String.format(HEAD, "GTFRI")).append(String.format("0,0,1,20231114120105,%04X$", i));
        }
        // The burst is at least 4096 characters, so the decoder must split one inbound buffer of
        // that size.
        assertTrue(burst.length() >= 4 * 1024);
        EmbeddedChannel channel = new EmbeddedChannel(new Decoder());
        channel.writeInbound(Unpooled.copiedBuffer(burst, StandardCharsets.US_ASCII));
        for (int i = 0; i < 100; i++) {
            ByteBuf frame = channel.readInbound();
            // Frames come out in order and keep their '$' terminator, each ending with its own
            // serial.
            assertTrue(frame.toString(StandardCharsets.US_ASCII).endsWith(String.format(",%04X$", i)));
        }
        assertNull(channel.readInbound());

        // The resolver returns null for GTINF, so no bytes are encoded for that code.
        assertNull(new MsgResolver().msgToBuf(new DeviceMsg("GTINF")));
    }
}
