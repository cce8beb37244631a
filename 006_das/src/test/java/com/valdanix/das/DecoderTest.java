/*
 * Checks how the decoder splits frames, and how the RFID packet behaves when its separator is
 * missing.
 */
package com.valdanix.das;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valdanix.das.packet.Packet0xRfidYn;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DecoderTest {

    @Test
    void incompleteRfidFrameWaitsAndOversizedDataIsDropped() {
        EmbeddedChannel channel = new EmbeddedChannel(new Decoder());
        byte[] frame = DtuDasApplicationTest.rfidFrame(1700000000L);
        // The first 22 of the 23 bytes produce nothing; the last byte completes the frame, which
        // then comes out whole.
        channel.writeInbound(Unpooled.wrappedBuffer(Arrays.copyOf(frame, 22)));
        assertNull(channel.readInbound());
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[]{frame[22]}));
        assertArrayEquals(frame, ByteBufUtil.getBytes((ByteBuf) channel.readInbound()));

        // 1024 zero bytes yield no frame, and the decoder still splits out a 21-byte login
        // afterwards.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[1024]));
        assertNull(channel.readInbound());
        channel.writeInbound(Unpooled.wrappedBuffer(DtuDasApplicationTest.LOGIN));
        assertEquals(21, ((ByteBuf) channel.readInbound()).readableBytes());
    }

    @Test
    void rfidPacketWithoutSeparatorKeepsNoTime() {
        byte[] frame = DtuDasApplicationTest.rfidFrame(0);
        // Byte 18 is the 0x2B separator; clearing it keeps the RFID fields but leaves out the
        // time.
        frame[18] = 0;
        Packet0xRfidYn packet = new Packet0xRfidYn();
        packet.unpack(frame);
        assertEquals("Rfid", packet.getParamMap().get("subProtocolCode"));
        assertFalse(packet.getParamMap().containsKey("subProtocolTime"));
    }
}
