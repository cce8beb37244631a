/*
 * Delivers outbound messages to connected devices. It checks that the message names a target
 * device type and id, then finds the device's Netty channel in the shared ChannelCache and writes
 * the message through NettyUtil. A message with no valid target or no channel is logged and
 * dropped. After injection, it also derives a topic and group id from DasConfig and logs them.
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

    /**
     * Runs once after Spring injects the fields, so dasConfig is set. The topic comes from the
     * configured device type, and the node id serves as group id.
     */
    @PostConstruct
    protected void subscribe() {
        String topic = DasTopic.getDasTopic(this.dasConfig.getDeviceType());
        String groupId = this.dasConfig.getDasNodeId();

        LOG.info("subscribed, topic[{}] groupId[{}]", topic, groupId);
    }

    @Override
    public void sendMsg(IMsg msg) {
        String targetDeviceType = msg.getTargetDeviceType();
        String targetDeviceCode = msg.getTargetDeviceId();

        // Both parts are required because the cache keys are built from them.
        if (Strings.isNullOrEmpty(targetDeviceType) || Strings.isNullOrEmpty(targetDeviceCode)) {
            LOG.error("sendMsg, invalid target. msg: {}", msg);
            return;
        }

        // Look up by device id first, then by device type + device id
        Channel channel = this.channelCache.get(targetDeviceCode);
        if (channel == null) {
            // The fallback key is plain concatenation with no separator, so type "ab" and id "12"
            // look up "ab12".
            channel = this.channelCache.get(targetDeviceType + targetDeviceCode);
        }

        // Neither key matched a registered connection, so nothing is written.
        if (channel == null) {
            LOG.error("sendMsg, no channel. msg: {}", msg);
            return;
        }

        // The logged cost covers only the writeData call, in milliseconds.
        long time = System.currentTimeMillis();
        NettyUtil.writeData(channel, msg);

        LOG.info("sent message, cost[{}]. {} -> {}: {}", System.currentTimeMillis() - time, msg.getSourceDeviceId(),
                targetDeviceCode, msg);
    }
}
