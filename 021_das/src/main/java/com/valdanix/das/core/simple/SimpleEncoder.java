/*
 * Turns outgoing messages into bytes for Netty by handing each one to the injected resolver and
 * copying the returned buffer into the outbound ByteBuf.
 */
package com.valdanix.das.core.simple;

import com.valdanix.das.msg.IMsg;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.ByteBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SimpleEncoder extends MessageToByteEncoder<IMsg> {

	@Autowired
	protected ISimpleMsgResolver simpleMsgResolver;
	
	@Override
	protected void encode(ChannelHandlerContext ctx, IMsg msg, ByteBuf out)
			throws Exception {
		// A null message or an unset resolver means nothing is written.
		if(msg == null || simpleMsgResolver == null){
			return;
		}
		// Failures are printed and rethrown, so the write fails.
		try {
			ByteBuffer buf = simpleMsgResolver.msgToBuf(msg);
			if(buf!=null){
				// Copies from the buffer's position to its limit, so the resolver must return a
				// buffer ready for reading.
				out.writeBytes(buf);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	
}
