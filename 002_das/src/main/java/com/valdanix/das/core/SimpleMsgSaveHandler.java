/*
 * Turns each inbound message into an uppercase hex string and sends it to the message queue. The
 * message can be a UDP DatagramPacket or a raw ByteBuf. Each send is a map holding the application
 * name and the hex string, under a fixed topic. The original message is then passed unchanged to
 * the next handler. It is a sharable Spring component, so one instance can sit in many pipelines,
 * and it keeps no per-channel state.
 */
package com.valdanix.das.core;

import com.google.common.collect.Maps;
import com.valdanix.das.DasConfig;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.socket.DatagramPacket;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
@ChannelHandler.Sharable
public class SimpleMsgSaveHandler extends ChannelInboundHandlerAdapter {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleMsgSaveHandler.class);
    //规定数据保存的MQ队列名称
    public static final String DATA_SAVE_TOPIC = "das.push.message";
    @Autowired
    DasConfig dasConfig;
    @Autowired
    ApplicationContext ctx;
    @Value("${spring.application.name}")
    private String appName;

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        ByteBuf byteBuf;
        if (msg instanceof DatagramPacket){
            DatagramPacket packet = (DatagramPacket) msg;
            byteBuf = packet.content();
        }else{
            // Any message that is not a DatagramPacket must be a ByteBuf, or this cast throws.
            byteBuf = (ByteBuf) msg;
        }

        // The slice has its own reader index, so reading it leaves the original buffer's bytes
        // unread for the next handler.
        ByteBuf byteBuff = byteBuf.slice();
        byte[] reqData = new byte[byteBuff.readableBytes()];
        byteBuff.readBytes(reqData);

        Map<String ,String > message = Maps.newHashMap();
        //将二进制数据转成十六进制字符串
        String hex = bytesToHexString(reqData);
        message.put("appName",appName);
        message.put("message",hex);


        LOGGER.info("send message : {} -> {} \n message: {}",
                "das",
                SimpleMsgSaveHandler.DATA_SAVE_TOPIC,
                message);

        dasConfig.getMqs().sendMessage(
                SimpleMsgSaveHandler.DATA_SAVE_TOPIC,
                message);

        // Forwards the original message without releasing it, so the handlers after this one take
        // it over.
        ctx.fireChannelRead(msg);

    }

    /**
     * 将字节数组转换为十六进制字符串
     * @param src 字节数组
     * @return 大写十六进制字符串，空数组时返回null
     */
    private static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        int length = src.length;
        if (src == null || length <= 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            // Masking stops negative bytes from sign-extending: byte -1 becomes 255, which gives
            // "ff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values, so 10 gives "a" and is written as "0a". For example, bytes
            // {0x0A, 0xFF} end as "0AFF".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }
}
