/*
 * Splits the byte stream from a DTU into whole frames and passes each on as its own buffer. There
 * are three frame kinds: a one-byte 0xfe heartbeat, a 21-byte login frame opening with
 * LOGIN_HEADER, and a 23-byte RFID frame that starts at a 0x11 byte and opens with
 * PacketRfid.HEADER. The checks run in that order on every call. Bytes that fit no frame are
 * dropped and logged, while a frame still arriving stays buffered for the next call.
 */
package com.valdanix.das;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.vehicle.das.packet.PacketRfid;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 有时间戳解码器
 *
 */
public class Decoder extends ByteToMessageDecoder {
	private static final Logger LOGGER = LoggerFactory.getLogger(Decoder.class);
	private static final byte[] LOGIN_HEADER = { 't', 'e', 's', 't' };
	private static final byte[] HEART_BEAT = { (byte) 0xfe };
	private static final byte BLANK = '+';
	private static final int FRAME_LENGTH = 23;
	private static final int MAX_FRAME_LENGTH = 1024;
	private static final byte START = 0x11;

	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
		// 超过最大长度直接抛弃
		int readableBytes = in.readableBytes();
		// A backlog of 1024 or more readable bytes is discarded whole, so a stream that never
		// forms a frame cannot grow the cumulation buffer without limit.
		if (readableBytes >= MAX_FRAME_LENGTH) {
			byte[] buf = new byte[in.writerIndex() - in.readerIndex()];
			in.readBytes(buf);
			LOGGER.error("exceed max length[{}], drop data[{}]", MAX_FRAME_LENGTH, ByteUtil.bytesToHexString(buf));
			return;
		}

		in.markReaderIndex();
		// 处理 心跳包
		byte[] tmpBytes = null;
		if (readableBytes >= 1) {
			tmpBytes = new byte[1];
			in.getBytes(in.readerIndex(), tmpBytes);
			if (Arrays.equals(tmpBytes, HEART_BEAT)) {
				tmpBytes = new byte[1];
				in.readBytes(tmpBytes);
				out.add(Unpooled.wrappedBuffer(tmpBytes));
				LOGGER.info("DTU HEART BEAT");
				return;
			}
		}

		// 处理DTU 登录包

		if (readableBytes >= 21) {
			tmpBytes = new byte[4];
			in.getBytes(in.readerIndex(), tmpBytes);
			if (Arrays.equals(tmpBytes, LOGIN_HEADER)) {
				tmpBytes = new byte[21];
				in.readBytes(tmpBytes);
				out.add(Unpooled.wrappedBuffer(tmpBytes));
				LOGGER.info("DTU LOGIN");
				return;
			}
		}

		// With fewer than 21 bytes nothing is consumed and the decoder waits, even for an RFID
		// frame, so the 0x11 scan below only runs once at least 21 bytes are buffered.
		if (readableBytes < 21) {
			tmpBytes = new byte[readableBytes];
			in.getBytes(in.readerIndex(), tmpBytes);
			LOGGER.info("not yet " + ByteUtil.bytesToHexString(tmpBytes));
			return;
		}

		// 处理  rfid数据包

		// 寻找起始标志位，如果找不到就直接丢弃
		int startIndex = in.indexOf(in.readerIndex(), in.writerIndex(), START);
		if (startIndex < 0) {
			// 丢弃所有
			byte[] buf = new byte[in.writerIndex() - in.readerIndex()];
			in.readBytes(buf);
			LOGGER.error("drop data: " + ByteUtil.bytesToHexString(buf));
			return;
		}

		// After this skip startIndex equals the reader index, so the length checks below count
		// bytes from the start byte itself.
		if (startIndex > in.readerIndex()) {
			// 丢弃起始标志位之前的字节
			tmpBytes = new byte[startIndex - in.readerIndex()];
			in.readBytes(tmpBytes);
			LOGGER.error("drop data: " + ByteUtil.bytesToHexString(tmpBytes));
		}

		// 判断数据长度
		if (in.writerIndex() - startIndex < 3) {// 不满足
			return;
		}

		// 判断Header
		tmpBytes = new byte[3];
		in.getBytes(in.readerIndex(), tmpBytes);
		// A 0x11 that does not open a real header is consumed alone. Since the reader index moved,
		// Netty calls decode again and the scan resumes at the next 0x11.
		if (!Arrays.equals(tmpBytes, PacketRfid.HEADER)) {
			in.readByte();
			LOGGER.error("drop data: 11");
			return;
		}

		// Example: 30 bytes with 0x11 at offset 5 leave 25 bytes after the skip, so 23 are emitted
		// and 2 stay buffered.
		if (in.writerIndex() - startIndex >= FRAME_LENGTH) {// 有效数据帧
			tmpBytes = new byte[FRAME_LENGTH];
			in.readBytes(tmpBytes);
			out.add(Unpooled.wrappedBuffer(tmpBytes));
			LOGGER.info("DTU Rfid WITH TIME");
			return;
		} else { // 数据帧不完整，有可能是数据还没有过来
			tmpBytes = new byte[in.readableBytes()];
			in.getBytes(in.readerIndex(), tmpBytes);
			LOGGER.info("not yet " + ByteUtil.bytesToHexString(tmpBytes));
			return;
		}

	}
}
