/*
 * Parses the text of a MsgA into a MsgB whose map holds the pairs written as 'key:value' sections
 * separated by ';'.
 */
package com.valdanix.das.demo.codec;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.valdanix.das.demo.msg.MsgA;
import com.valdanix.das.demo.msg.MsgB;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;
import java.util.Map;

/**
 * 解码，A消息转B消息
 */
public class DecoderB extends MessageToMessageDecoder<MsgA> {
    @Override
    protected void decode(ChannelHandlerContext ctx, MsgA msg, List<Object> out) throws Exception {
        String msgStr = msg.getMsgString();
        // Null or empty text yields no MsgB, so InboundMsgHandler sends no reply for it.
        if (Strings.isNullOrEmpty(msgStr)) {
            return;
        }
        // Sections are trimmed and blank ones dropped, e.g. ' a:1 ;; b : 2 ' gives ['a:1', 'b :
        // 2'].
        List<String> list = Splitter.on(";").omitEmptyStrings().trimResults().splitToList(msgStr);
        if (list.isEmpty()) {
            return;
        }
        Map<String, String> map = Maps.newHashMap();
        for (String section : list) {
            List<String> kv = Splitter.on(":").omitEmptyStrings().trimResults().splitToList(section);
            // A section without a value, such as 'a' or 'a:', is skipped; for 'a:1:2' only '1' is
            // kept, and a repeated key keeps its last value.
            if (kv.size() < 2) {
                continue;
            }
            map.put(kv.get(0), kv.get(1));
        }
        // A MsgB is emitted even when every section was skipped, leaving an empty map.
        MsgB mb = new MsgB();
        mb.setMap(map);
        out.add(mb);
    }
}
