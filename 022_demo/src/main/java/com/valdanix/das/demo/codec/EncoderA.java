/*
 * Writes a MsgA's text to the outbound buffer followed by '#', so the peer can split frames the
 * same way FrameDecoder does.
 */
package com.valdanix.das.demo.codec;

import com.valdanix.das.demo.msg.MsgA;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 编码，A消息转二进制
 */
public class EncoderA extends MessageToByteEncoder<MsgA> {
    @Override
    protected void encode(ChannelHandlerContext ctx, MsgA msg, ByteBuf out) throws Exception {
        String str = msg.getMsgString();
        str = str + "#";//加上分割分。所以交互使用#分割
        // getBytes() uses the platform default charset.
        out.writeBytes(str.getBytes());
    }
}
