/*
 * Checks how the sender finds a channel. It looks first by target id and then by target type
 * joined to the id. Messages that match neither channel are written nowhere.
 */
package com.valdanix.das;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valdanix.das.bean.ChannelCache;
import com.valdanix.das.msg.DeviceMsg;

import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class DownMsgSenderTest {

    @Test
    void findsTheChannelByIdThenByTypeAndIdAndDropsTheRest() {
        ChannelCache channels = new ChannelCache();
        EmbeddedChannel byId = new EmbeddedChannel();
        EmbeddedChannel byTypeAndId = new EmbeddedChannel();
        channels.put("A1", byId);
        // This channel is registered under type plus id, GV320 followed by B2.
        channels.put("GV320B2", byTypeAndId);
        DownMsgSender sender = new DownMsgSender();
        ReflectionTestUtils.setField(sender, "channelCache", channels);

        DeviceMsg first = DeviceMsg.newCloudMsg("SACK", "A1");
        first.setTargetDevice("GV320", "A1");
        sender.sendMsg(first);
        // A1 is found directly under its id.
        assertSame(first, byId.readOutbound());

        DeviceMsg second = DeviceMsg.newCloudMsg("SACK", "B2");
        second.setTargetDevice("GV320", "B2");
        sender.sendMsg(second);
        assertSame(second, byTypeAndId.readOutbound());

        // A message with no target type set reaches neither channel, and neither does C3, which
        // has no entry.
        sender.sendMsg(DeviceMsg.newCloudMsg("SACK", "B2"));
        DeviceMsg unknown = DeviceMsg.newCloudMsg("SACK", "C3");
        unknown.setTargetDevice("GV320", "C3");
        sender.sendMsg(unknown);
        assertNull(byId.readOutbound());
        assertNull(byTypeAndId.readOutbound());
    }
}
