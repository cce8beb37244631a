package com.valdanix.das.mqtt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.io.BaseEncoding;
import com.valdanix.ccs.CCS;
import com.valdanix.ccs.ICentralCacheService;
import com.valdanix.das.mqtt.translator.DefaultPublishMessageTranslator;
import com.valdanix.das.msg.DeviceCmdReqMessage;
import com.valdanix.das.util.DeviceDatapacket;
import com.valdanix.mqs.IMessageQueueService;
import com.valdanix.mqs.MQS;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.curator.test.TestingServer;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

class MqttDasApplicationTest {
    static final String GUID = "SENSR0000000000A1";
    static final LinkedBlockingQueue<DeviceDatapacket> DOWN = new LinkedBlockingQueue<>();
    static MqttClient device;
    static IMessageQueueService mqs;

    static void publish(int cmd, byte[] payload) throws Exception {
        byte[] guid = GUID.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer buf = ByteBuffer.allocate(3 + guid.length + 5 + 17 + 2 + payload.length);
        buf.put((byte) guid.length).put(guid).put((byte) 5).put("CLOUD".getBytes(StandardCharsets.US_ASCII))
                .put((byte) 17).put("CLOUD000000000000".getBytes(StandardCharsets.US_ASCII)).putShort((short) cmd).put(payload);
        device.publish("up/" + GUID, buf.array(), 0, false);
    }

    static byte[] down(int cmd) throws InterruptedException {
        DeviceDatapacket packet = DOWN.poll(10, TimeUnit.SECONDS);
        assertEquals(cmd, packet.getCmd());
        assertEquals("CLOUD000000000000", packet.getGuid());
        byte[] bytes = new byte[packet.getPayload().remaining()];
        packet.getPayload().get(bytes);
        return bytes;
    }

    static Map<?, ?> queued(String queue) {
        return mqs.receiveMessage(queue, 10, Map.class);
    }

    static void requestOta(String guid, byte[] image) {
        DeviceCmdReqMessage request = new DeviceCmdReqMessage();
        request.setGuid(guid);
        request.setDeviceType("CLOUD");
        request.setCmd(67);
        request.setSourceGuid("APPUS000000000001");
        request.getParamMap().put("otaData", BaseEncoding.base64().encode(image));
        mqs.sendMessage("acs1:dev:cmdreq", request);
    }

    static Map<?, ?> awaitOtaStatus(ICentralCacheService ccs, Object status) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Map<?, ?> ota = ccs.getObject("dev:ota:" + GUID, Map.class);
            if (ota != null && status.equals(ota.get("status"))) {
                return ota;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("ota status never became " + status);
    }

    @Test
    void deviceCommandsAndOtaThroughTheBroker() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        try (TestingServer zk = new TestingServer(true)) {
            MqttDasApplication.main(new String[]{"--zookeeper.connectString=" + zk.getConnectString(), "--acs.port=" + port});
            mqs = MQS.getService(zk.getConnectString());
            ICentralCacheService ccs = CCS.getService(zk.getConnectString());
            device = new MqttClient("tcp://127.0.0.1:" + port, "dev1", new MemoryPersistence());
            device.connect();
            device.subscribe("down/#", (topic, message) -> {
                DeviceDatapacket packet = DefaultPublishMessageTranslator.toDeviceDatapacket(ByteBuffer.wrap(message.getPayload()));
                assertEquals("down/" + packet.getTargetGuid(), topic);
                DOWN.add(packet);
            });

            publish(32, ("AABBCCDDEEFF" + GUID + "\u0007").getBytes(StandardCharsets.US_ASCII));
            Map<?, ?> info = queued("aps.dev.info");
            assertEquals("AABBCCDDEEFF", info.get("mac"));
            assertEquals(GUID, info.get("guid"));
            assertEquals(7, info.get("version"));

            byte[] time = {30, 20, 10, 17, 11, 23, 4};
            publish(57, new byte[]{30, 20, 10, 17, 11, 23, 4, 1, 0, 0});
            assertEquals(GUID, queued("aps:dev:attribute").get("guid"));
            byte[] ack = down(58);
            assertEquals(0, ack[0]);
            assertArrayEquals(time, Arrays.copyOfRange(ack, 1, 8));

            publish(65, new byte[0]);
            byte[] clock = down(66);
            DateTime now = DateTime.now();
            assertEquals(8, clock.length);
            assertEquals(0, clock[0]);
            assertEquals(now.getMonthOfYear(), clock[5]);
            assertEquals(now.getYearOfCentury(), clock[6]);
            assertEquals(now.getDayOfWeek(), clock[7]);

            byte[] image = new byte[2500];
            for (int i = 0; i < image.length; i++) {
                image[i] = (byte) i;
            }
            for (int rc : new int[]{0, 32}) {
                requestOta(GUID, image);
                int offset = 0;
                for (int n = 1; n <= 3; n++) {
                    ByteBuffer frame = ByteBuffer.wrap(down(67)).order(ByteOrder.LITTLE_ENDIAN);
                    assertEquals(3, frame.getShort());
                    assertEquals(n, frame.getShort());
                    byte[] data = new byte[frame.remaining()];
                    frame.get(data);
                    assertEquals(n < 3 ? 1024 : 452, data.length);
                    assertArrayEquals(Arrays.copyOfRange(image, offset, offset + data.length), data);
                    offset += data.length;
                }
                assertEquals("APPUS000000000001", awaitOtaStatus(ccs, 3).get("sourceGuid"));
                publish(68, new byte[]{(byte) rc});
                Map<?, ?> resp = queued("aps:dev:cmdresp");
                assertEquals(68, resp.get("cmd"));
                assertEquals(rc, ((Map<?, ?>) resp.get("paramMap")).get("rc"));
                awaitOtaStatus(ccs, rc == 0 ? "4" : 3);
            }

            requestOta("SENSR0000000000A2", new byte[0]);
            assertNull(DOWN.poll(3, TimeUnit.SECONDS));

            publish(69, new byte[0]);
            assertEquals(2, queued("aps.dev.event").get("code"));
            awaitOtaStatus(ccs, "0");
            device.disconnect();
            ccs.dispose();
            mqs.dispose();
        }
    }
}
