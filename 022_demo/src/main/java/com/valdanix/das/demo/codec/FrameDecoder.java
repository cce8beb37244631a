/*
 * Splits inbound bytes into frames at each '#', dropping the delimiter and rejecting any frame
 * longer than 1024 bytes.
 */
package com.valdanix.das.demo.codec;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;

/**
 * 解码器，将字节流按#分割为ByteBuf帧
 */
public class FrameDecoder extends DelimiterBasedFrameDecoder {
    public FrameDecoder() {
        super(1024, Unpooled.wrappedBuffer("#".getBytes()));
    }
}
