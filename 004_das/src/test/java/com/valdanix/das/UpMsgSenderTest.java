/*
 * Checks that the sender posts device messages as JSON to a local HTTP endpoint. A connection
 * message is accepted but not posted, and the sender returns false once the endpoint is gone.
 */
package com.valdanix.das;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class UpMsgSenderTest {

    @Test
    void onlyDeviceMessagesArePostedAsJson() throws Exception {
        LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // The sender has to post to this host, port and path for a body to be recorded; the
        // handler stores the Content-Type and the body together.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 25309), 0);
        server.createContext("/device/bb808/transmission", exchange -> {
            bodies.add(exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        UpMsgSender sender = new UpMsgSender();
        DeviceMsg msg = new DeviceMsg("LG", "SCDTU", "12345678901", "CLOUD", "000000000000");
        msg.getParams().put("deviceCode", "12345678901");
        try {
            assertTrue(sender.sendToQueue(msg));
            String body = bodies.poll(5, TimeUnit.SECONDS);
            assertTrue(body.startsWith("application/json"), body);
            assertTrue(body.contains("\"msgCode\":\"LG\"") && body.contains("\"deviceCode\":\"12345678901\""), body);

            // A connection message still returns true, yet no body arrives within 500 ms.
            assertTrue(sender.sendToQueue(new DeviceConnectionMsg()));
            assertNull(bodies.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            server.stop(0);
        }
        // No body arrived after the server stopped.
        assertEquals(0, bodies.size());
        // the endpoint is down now
        assertFalse(sender.sendToQueue(msg));
    }
}
