/*
 * Runs the simple TCP server in a small Spring context against an in-process ZooKeeper and reads
 * status messages back from the queue. LineServer splits the stream into lines and decodes each
 * "guid,deviceType,status" line into a DeviceStatusMessage, which a pass-through handler forwards.
 * The test covers a device going online and then offline. It also covers a disconnect that must
 * publish nothing because the central cache assigns the device to another node, and a silent
 * connection closed by the idle timeout.
 */
package com.valdanix.das.simple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valdanix.das.cache.SocketChannelCache;
import com.valdanix.das.config.DasConfig;
import com.valdanix.das.constant.NettyConstants;
import com.valdanix.das.core.DeviceMessageSender;
import com.valdanix.das.msg.DeviceMessage;
import com.valdanix.das.msg.DeviceStatusMessage;
import com.valdanix.das.util.CentralCacheKeyUtil;
import com.valdanix.mqs.IMessageQueueService;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.LineBasedFrameDecoder;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

class AbsSimpleTcpServerTest {

    /** A library caller's protocol: lines "guid,deviceType,status". */
    static class LineServer extends AbsSimpleTcpServer {
        @Autowired
        StatusHandler handler;

        protected ByteToMessageDecoder getSplitDecoder() {
            // A frame ends at a line break and may be at most 256 bytes; the terminator is
            // stripped, so the frame holds only the fields.
            return new LineBasedFrameDecoder(256);
        }

        protected AbsSimpleEncoder getDeviceMessageEncoder() {
            return new AbsSimpleEncoder() {
                protected ByteBuf encode(DeviceMessage msg) {
                    return null;
                }
            };
        }

        protected AbsSimpleDecoder getDeviceFrameDecoder() {
            return new AbsSimpleDecoder() {
                protected DeviceMessage decode(ByteBuf frame) {
                    // The -1 limit keeps trailing empty fields, so "g,t," yields three fields and
                    // reaches parseInt with an empty status.
                    String[] fields = frame.toString(StandardCharsets.US_ASCII).split(",", -1);
                    DeviceStatusMessage msg = new DeviceStatusMessage();
                    msg.setGuid(fields[0]);
                    msg.setDeviceType(fields[1]);
                    msg.setStatus(Integer.parseInt(fields[2]));
                    return msg;
                }
            };
        }

        protected AbsSimpleMsgInboundHandler getDeviceMessageHandler() {
            return handler;
        }
    }

    /**
     * One handler instance is returned for every connection, and Netty lets an instance join
     * several pipelines only when it is marked Sharable.
     */
    @ChannelHandler.Sharable
    static class StatusHandler extends AbsSimpleMsgInboundHandler {
        protected DeviceMessage handleMessage(ChannelHandlerContext ctx, DeviceMessage msg) {
            return msg;
        }
    }

    @Configuration
    @Import({DasConfig.class, DeviceMessageSender.class, SocketChannelCache.class, LineServer.class, StatusHandler.class})
    static class Config {
    }

    static DeviceStatusMessage nextStatus(IMessageQueueService mqs) {
        return mqs.receiveMessage("aps:dev:status", 5, DeviceStatusMessage.class);
    }

    @Test
    void connectDisconnectAndIdleOfDevices() throws Exception {
        int port;
        // Binding port 0 and closing the socket again gives a port that was free just before the
        // server binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // acs.idle-time=1 sets a one-second idle limit, and acs.acs-num=1 is the node number
        // expected back on the offline status.
        try (TestingServer zk = new TestingServer(true);
             ConfigurableApplicationContext ctx = new SpringApplicationBuilder(Config.class).web(WebApplicationType.NONE)
                     .properties("zookeeper.connectString=" + zk.getConnectString(), "acs.acs-num=1",
                             "acs.port=" + port, "acs.idle-time=1").run()) {
            ctx.getBean(LineServer.class).start();
            DasConfig dasConfig = ctx.getBean(DasConfig.class);
            IMessageQueueService mqs = dasConfig.getMqs();
            SocketChannelCache channels = ctx.getBean(SocketChannelCache.class);

            try (Socket device = new Socket("127.0.0.1", port)) {
                OutputStream out = device.getOutputStream();
                // The first line has an empty guid and must produce no status, because the next
                // status received belongs to the full guid.
                out.write(",SENSR,1\nSENSRAABBCCDDEEFF,SENSR,1\n".getBytes(StandardCharsets.US_ASCII));
                DeviceStatusMessage online = nextStatus(mqs);
                assertEquals("SENSRAABBCCDDEEFF", online.getGuid());
                assertEquals(1, online.getStatus());
                // The connected channel is cached under its guid, with the decoded device type set
                // as a channel attribute.
                assertEquals("SENSR", channels.get("SENSRAABBCCDDEEFF").attr(NettyConstants.ATTR_DEVICE_TYPE).get());
            }
            // Closing the socket leads to an offline status with status 0, the peer address and
            // this server's acs-num, and the cache entry is removed.
            DeviceStatusMessage offline = nextStatus(mqs);
            assertEquals("SENSRAABBCCDDEEFF", offline.getGuid());
            assertEquals(0, offline.getStatus());
            assertEquals("127.0.0.1", offline.getDeviceIP());
            assertEquals(1, offline.getAcsNum());
            assertNull(channels.get("SENSRAABBCCDDEEFF"));

            DeviceStatusMessage elsewhere = new DeviceStatusMessage();
            elsewhere.setAcsNum(2);
            // The central cache now says node 2 holds this device; the online status still
            // arrives, but no offline status may follow the close.
            dasConfig.getCcs().putObject(CentralCacheKeyUtil.getDeviceStatusInfoKey("SENSR000000000002"), elsewhere);
            try (Socket device = new Socket("127.0.0.1", port)) {
                device.getOutputStream().write("SENSR000000000002,SENSR,1\n".getBytes(StandardCharsets.US_ASCII));
                assertEquals("SENSR000000000002", nextStatus(mqs).getGuid());
            }
            assertNull(mqs.receiveMessage("aps:dev:status", 2, DeviceStatusMessage.class));

            try (Socket idle = new Socket("127.0.0.1", port)) {
                // The server closes a silent connection after the one-second idle limit, so read
                // returns end of stream; the five-second timeout turns a missing close into a
                // failure instead of a hang.
                idle.setSoTimeout(5000);
                assertEquals(-1, idle.getInputStream().read());
            }
        }
    }
}
