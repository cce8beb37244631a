/*
 * Converts each frame produced by FrameDecoder into a MsgA carrying the frame's bytes as a string,
 * which DecoderB then parses.
 */
package com.valdanix.das.demo.codec;

import com.valdanix.common.util.ByteUtils;
import com.valdanix.das.demo.msg.MsgA;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * 解码，二进制转A消息
 */
public class DecoderA extends ByteToMessageDecoder {
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // A frame with no readable bytes emits nothing, so no MsgA reaches DecoderB for it.
        if (!in.isReadable()) {
            return;
        }
        byte[] bytes = new byte[in.capacity()];
        in.readBytes(bytes);
        String str = ByteUtils.toString(bytes, 0, bytes.length);
        MsgA ma = new MsgA();
        ma.setMsgString(str);
        out.add(ma);
    }
}
