/*
 * Receives each parsed MsgB, logs it and answers with a fixed MsgA reply on the same channel, and
 * also logs when connections open and close.
 */
package com.valdanix.das.demo.codec;

import com.valdanix.das.demo.msg.MsgA;
import com.valdanix.das.demo.msg.MsgB;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InboundMsgHandler extends SimpleChannelInboundHandler<MsgB> {
    private static final Logger LOG = LoggerFactory.getLogger(InboundMsgHandler.class);

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, MsgB msg) throws Exception {
        String str = msg.toString();
        LOG.debug(str);
        // Every MsgB gets exactly one reply, including one with an empty map.
        sendResMsgA(ctx.channel());
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Calling super first keeps the event moving on to any later handlers.
        super.channelActive(ctx);
        LOG.debug("发现新连接");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        LOG.warn("连接已经断开");
    }

    /**
     * writeAndFlush on the Channel sends the reply from the pipeline tail, so the MsgA passes
     * EncoderB untouched and EncoderA appends '#'.
     */
    void sendResMsgA(Channel channel) {
        MsgA msg = new MsgA();
        msg.setMsgString("zzzA:11111111");
        channel.writeAndFlush(msg);
        LOG.debug("发送回应A");
    }

    /**
     * This MsgB would go through EncoderB first, becoming a MsgA of its toString() text, before
     * EncoderA writes it.
     */
    void sendResMsgB(Channel channel) {
        MsgB msg = new MsgB();
        msg.put("zzzB", "99999999");
        channel.writeAndFlush(msg);
        LOG.debug("发送回应B");
    }


}
