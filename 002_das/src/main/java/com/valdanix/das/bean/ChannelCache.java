/*
 * A Spring-managed registry that maps each device id to its current Netty channel. The concurrent
 * map lets several I/O threads read and write it.
 */
package com.valdanix.das.bean;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * 设备id到其连接channel的映射
 */
@Component
public class ChannelCache {

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    public Channel get(String deviceId) {
        return channels.get(deviceId);
    }

    public void put(String deviceId, Channel channel) {
        // A later put for the same id replaces the earlier channel.
        channels.put(deviceId, channel);
    }

    /**
     * 只有仍是该channel时才移除，设备已重新连接的新channel保留
     */
    public void remove(String deviceId, Channel channel) {
        channels.remove(deviceId, channel);
    }
}
