/*
 * Adapts MessageToMessageDecoder to a one-frame hook; a null result from the subclass drops the
 * frame, and nothing is passed on for it.
 */
package com.valdanix.das.simple;

import com.valdanix.das.msg.DeviceMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

/**
 * 把拆包后的一帧解码为DeviceMessage，返回null时不往下传
 */
public abstract class AbsSimpleDecoder extends MessageToMessageDecoder<ByteBuf> {

    /**
     * MessageToMessageDecoder releases the frame after decoding, so an implementation that keeps
     * the frame must retain it.
     */
    protected abstract DeviceMessage decode(ByteBuf frame);

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) throws Exception {
        DeviceMessage msg = decode(frame);
        if (msg != null) {
            out.add(msg);
        }
    }
}
