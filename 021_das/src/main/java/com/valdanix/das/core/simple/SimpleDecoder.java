package com.valdanix.das.core.simple;

import com.valdanix.das.msg.IMsg;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteBuffer;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SimpleDecoder extends ByteToMessageDecoder {

	@Autowired
	protected ISimpleMsgResolver simpleMsgResolver;

	@Override
	protected final void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
		if (!in.isReadable() || simpleMsgResolver == null) {
			return;
		}
		// On a resolver exception the buffered bytes are dropped and the exception goes on to the pipeline.
		try {
			// nioBuffer() views the readable bytes; what the resolver reads through it is consumed.
			ByteBuffer buf = in.nioBuffer();
			IMsg msg = simpleMsgResolver.bufToMsg(buf);
			in.skipBytes(buf.position());
			if (msg != null) {
				out.add(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			in.skipBytes(in.readableBytes());
			throw e;
		}
	}
}
