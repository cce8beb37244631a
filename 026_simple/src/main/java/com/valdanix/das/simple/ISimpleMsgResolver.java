/*
 * Defines a two-way conversion between NIO byte buffers and IMsg objects on a Netty channel.
 */
package com.valdanix.das.simple;

import com.valdanix.das.msg.IMsg;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;

public interface ISimpleMsgResolver {
	
	/**
	 * Returns a list, so one buffer can yield any number of messages.
	 */
	public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf);
	
	public ByteBuffer msgToBuf(IMsg msg);

}
