/*
 * Delivers downstream messages to a device over its Netty channel. sendMsg requires a target type
 * and id, then looks up the channel first by the bare device id and then by type plus id. It
 * writes the message through NettyUtil. A missing target or channel is only logged, with no error
 * returned. subscribe runs once after injection and only logs the topic and group derived from
 * configuration.
 */
package com.valdanix.das;

import com.google.common.base.Strings;
import com.valdanix.das.bean.ChannelCache;
import com.valdanix.das.bus.api.IDownMsgSender;
import com.valdanix.das.msg.IMsg;

import io.netty.channel.Channel;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DownMsgSender implements IDownMsgSender {
    private static final Logger LOG = LoggerFactory.getLogger(DownMsgSender.class);

    @Autowired
    private DasConfig dasConfig;

    @Autowired
    private ChannelCache channelCache;

    @PostConstruct
    protected void subscribe() {
        String topic = DasTopic.getDasTopic(dasConfig.getDeviceType());
        String groupId = dasConfig.getDasNodeId();
        LOG.info("subscribed, topic[{}] groupId[{}]", topic, groupId);
    }

    @Override
    public void sendMsg(IMsg msg) {
        String targetDeviceType = msg.getTargetDeviceType();
        String targetDeviceCode = msg.getTargetDeviceId();
        // The type is needed for the fallback key below, so both fields must be non-empty even
        // when the bare id alone would find the channel.
        if (Strings.isNullOrEmpty(targetDeviceType) || Strings.isNullOrEmpty(targetDeviceCode)) {
            LOG.error("sendMsg, invalid target. msg: {}", msg);
            return;
        }

        // find channel
        Channel channel = this.channelCache.get(targetDeviceCode);
        if (channel == null) {
            String deviceId = targetDeviceType + targetDeviceCode;
            // The fallback key is type and id concatenated, e.g. "T" and "42" give "T42", matching
            // how channels may have been registered.
            channel = this.channelCache.get(deviceId);
        }
        if (channel == null) {
            LOG.error("sendMsg, no channel. msg: {}", msg);
            return;
        }

        // send
        long time = System.currentTimeMillis();
        NettyUtil.writeData(channel, msg);
        LOG.info("sent message, cost[{}]. {} -> {}: {}", System.currentTimeMillis() - time,
            msg.getSourceDeviceId(), targetDeviceCode, msg);
    }
}
