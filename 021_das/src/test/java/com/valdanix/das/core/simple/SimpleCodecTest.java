/*
 * Drives SimpleDecoder and SimpleEncoder through an EmbeddedChannel, using a text resolver whose
 * message code is the frame's text. The decoder test covers three cases. A null from the resolver
 * passes nothing on, a normal frame gives its message, and a resolver exception comes out of
 * writeInbound as a DecoderException while later frames still decode. The encoder test writes one
 * message and reads back the resolver's bytes.
 */
package com.valdanix.das.core.simple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SimpleCodecTest {

    /** Resolver of a caller: the text is the message code; a "?" gives no message, a "!" throws. */
    static class TextResolver implements ISimpleMsgResolver {
        public IMsg bufToMsg(ByteBuffer buf) {
            // Decoding consumes all remaining bytes of the buffer as ASCII text.
            String text = StandardCharsets.US_ASCII.decode(buf).toString();
            if (text.equals("!")) {
                throw new IllegalArgumentException("malformed");
            }
            // A "?" frame gives null, which the decoder must drop.
            return text.equals("?") ? null : new DeviceMsg(text);
        }

        public ByteBuffer msgToBuf(IMsg msg) {
            return ByteBuffer.wrap(msg.getMsgCode().getBytes(StandardCharsets.US_ASCII));
        }
    }

    @Test
    void decoderGivesTheResolversMessage() {
        SimpleDecoder decoder = new SimpleDecoder();
        // The resolver is assigned straight to the field, because no Spring context injects it
        // here.
        decoder.simpleMsgResolver = new TextResolver();
        EmbeddedChannel channel = new EmbeddedChannel(decoder);
        channel.writeInbound(Unpooled.copiedBuffer("?", StandardCharsets.US_ASCII));
        assertNull(channel.readInbound());
        channel.writeInbound(Unpooled.copiedBuffer("HB", StandardCharsets.US_ASCII));
        assertEquals("HB", ((IMsg) channel.readInbound()).getMsgCode());
        assertThrows(DecoderException.class, () -> channel.writeInbound(Unpooled.copiedBuffer("!", StandardCharsets.US_ASCII)));
        channel.writeInbound(Unpooled.copiedBuffer("LG", StandardCharsets.US_ASCII));
        assertEquals("LG", ((IMsg) channel.readInbound()).getMsgCode());
    }

    @Test
    void encoderWritesTheResolversBytes() {
        SimpleEncoder encoder = new SimpleEncoder();
        encoder.simpleMsgResolver = new TextResolver();
        EmbeddedChannel channel = new EmbeddedChannel(encoder);
        channel.writeOutbound(new DeviceMsg("SACK"));
        ByteBuf out = channel.readOutbound();
        assertEquals("SACK", out.toString(StandardCharsets.US_ASCII));
    }
}
