/*
 * Reads the device id stored on a Netty channel, reports the channel's remote IP, and writes
 * messages to the channel.
 */
package com.valdanix.das;

import com.valdanix.das.msg.IMsg;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;

/**
 * channel上的设备标识与数据发送
 */
public class NettyUtil {

    /**
     * 登录后channel上记录的设备id
     */
    public static final AttributeKey<String> CLIENT_ID = AttributeKey.valueOf("clientId");

    /**
     * 未登录的channel返回null
     */
    public static String getClientId(Channel channel) {
        // The attribute belongs to the channel, so each connection carries its own id.
        return channel.attr(CLIENT_ID).get();
    }

    public static String getChannelRemoteIP(Channel channel) {
        // Assumes a socket address; a channel with no remote address returns null.
        InetSocketAddress address = (InetSocketAddress) channel.remoteAddress();
        return address == null ? null : address.getAddress().getHostAddress();
    }

    /**
     * 消息经过channel的编码器发往设备
     */
    public static ChannelFuture writeData(Channel channel, IMsg msg) {
        // Returns at once; the future completes when the write finishes or fails.
        return channel.writeAndFlush(msg);
    }
}
