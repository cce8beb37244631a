package com.valdanix.das.core.simple;

import com.valdanix.das.msg.IMsg;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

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
		// Resolver exceptions are printed and swallowed, so they never reach the pipeline.
		try {
			// nioBuffer() views the readable bytes; reads through it never move in's reader index.
			IMsg msg = simpleMsgResolver.bufToMsg(in.nioBuffer());
			if (msg != null) {
				out.add(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
