/*
 * Turns one frame buffer from the decoder into a MsgWrap and hands it to the subclass's
 * onDecodeMsg. The frame kind is chosen from the length alone: one byte is a heartbeat (HB), 21
 * bytes a login (LG), and any other length an RFID frame (RfidYn). Each path copies every readable
 * byte into the wrap's data and records the count as its length.
 */
package com.valdanix.das;

import com.valdanix.das.msg.IMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FrameCodec {

    private static final Logger LOGGER = LoggerFactory.getLogger(FrameCodec.class);

    private static final int FRAME_LENGTH = 18;
    private static final ByteOrder ORDER = ByteOrder.BIG_ENDIAN;

    protected List<IMsg> decode(ChannelHandlerContext ctx, ByteBuffer buf) {

        buf.order(ORDER);
        // header match
        MsgWrap wrap = matchedFrame(buf);
        if (wrap == null) {
            return null;
        }

        return onDecodeMsg(ctx, wrap);
    }

    /**
     * 按长度判断包类型并封装
     * 
     * @param byteBuffer
     * @return 封装后的包
     */
    private MsgWrap matchedFrame(ByteBuffer byteBuffer) {
        ByteBuf byteBuf = Unpooled.wrappedBuffer(byteBuffer);

        // These lengths match what Decoder emits: 1, 21 and 23 bytes. A 23-byte RFID frame lands
        // in the last branch with dataLen 23.
        if (byteBuf.readableBytes() == 1) {// 0xfe
            return matchedHeartBeat(byteBuf);
        } else if (byteBuf.readableBytes() == 21) {// 21 bytes
            return matchedLogin(byteBuf);
        } else {
            return matchedRfid(byteBuf);
        }

    }

    // 心跳包
    private MsgWrap matchedHeartBeat(ByteBuf byteBuf) {
        MsgWrap wrap = new MsgWrap();
        // These fun codes become the suffix of the packet class name MsgResolver loads, such as
        // Packet0xHB.
        wrap.setFunCode("HB");

        byte[] data = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(data, 0, data.length);

        wrap.setDataLen((short) data.length);
        wrap.setData(data);
        return wrap;
    }

    // 登录包
    private MsgWrap matchedLogin(ByteBuf byteBuf) {
        MsgWrap wrap = new MsgWrap();
        wrap.setFunCode("LG");
        byte[] data = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(data, 0, data.length);
        wrap.setDataLen((short) data.length);
        wrap.setData(data);
        return wrap;
    }

    // rfid数据包
    private MsgWrap matchedRfid(ByteBuf byteBuf) {
        MsgWrap wrap = new MsgWrap();

        wrap.setFunCode("RfidYn");
        byte[] data = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(data, 0, data.length);
        wrap.setDataLen((short) data.length);
        wrap.setData(data);
        return wrap;
    }

    /**
     * 将封装后的包解析为消息
     * 
     * @param ctx
     * @param wrap
     * @return 消息列表
     */
    abstract protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap);

    /**
     * Non-static holder of one frame's code, byte count and raw bytes. The count is cast to short,
     * which holds the frame sizes Decoder emits.
     */
    protected class MsgWrap {
        private String funCode;
        private Short dataLen;
        private byte[] data;

        public String getFunCode() {
            return funCode;
        }

        public void setFunCode(String funCode) {
            this.funCode = funCode;
        }

        public Short getDataLen() {
            return dataLen;
        }

        public void setDataLen(Short dataLen) {
            this.dataLen = dataLen;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }
    }

}
