/*
 * Holds a single static helper; the close future is awaited only when asked for, and a failed
 * close then shows up as the future's rethrown cause.
 */
package com.valdanix.das.util;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

public class NettyUtil {

	/**
	 * 关闭channel，sync为true时等待关闭完成
	 */
	public static void closeChannel(Channel channel, boolean sync) {
		ChannelFuture future = channel.close();
		if (sync) {
			future.syncUninterruptibly();
		}
	}
}
