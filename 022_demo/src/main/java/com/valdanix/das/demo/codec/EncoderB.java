/*
 * Turns an outbound MsgB into a MsgA holding the MsgB's toString() text, which EncoderA then
 * writes as bytes; messages of other types pass by unchanged.
 */
package com.valdanix.das.demo.codec;

import com.valdanix.das.demo.msg.MsgA;
import com.valdanix.das.demo.msg.MsgB;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

/**
 * 编码，B消息转A消息
 */
public class EncoderB extends MessageToMessageEncoder<MsgB> {
    @Override
    protected void encode(ChannelHandlerContext ctx, MsgB msg, List<Object> out) throws Exception {
        String str = msg.toString();
        MsgA ma = new MsgA();
        ma.setMsgString(str);
        out.add(ma);
    }
}
