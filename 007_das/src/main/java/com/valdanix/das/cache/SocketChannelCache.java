/*
 * Keeps a map from device guid to its Netty channel in a ConcurrentHashMap; a put for a guid
 * already present replaces the old channel, and get returns null for an unknown guid.
 */
package com.valdanix.das.cache;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * 设备guid到其连接channel的映射
 */
@Component
public class SocketChannelCache {

	private final Map<String, Channel> channels = new ConcurrentHashMap<>();

	public void put(String guid, Channel channel) {
		channels.put(guid, channel);
	}

	public Channel get(String guid) {
		return channels.get(guid);
	}

	public void remove(String guid) {
		channels.remove(guid);
	}
}
