/*
 * Lets subclasses encode a DeviceMessage into a standalone buffer, which the Netty encode override
 * then copies into the outbound buffer.
 */
package com.valdanix.das.simple;

import com.valdanix.das.msg.DeviceMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public abstract class AbsSimpleEncoder extends MessageToByteEncoder<DeviceMessage>{

    protected abstract ByteBuf encode(DeviceMessage msg);	
    
    @Override
    protected void encode(ChannelHandlerContext ctx, DeviceMessage msg, ByteBuf out) throws Exception {
        ByteBuf byteBuf = encode(msg);
        // A null or empty result writes no bytes.
        if(byteBuf != null && byteBuf.isReadable()){
            out.writeBytes(byteBuf);
        }
    }

}
