/*
 * Cuts a GV320 TCP byte stream into frames that run from a '+' byte through the next '$' byte, and
 * Netty's ByteToMessageDecoder passes them on one at a time. Each call does one of three things:
 * it waits for more bytes, it drops junk, or it emits one frame as a fresh buffer. When bytes are
 * consumed, Netty calls decode again on what is left.
 */
package com.valdanix.das.gv320;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Splits the TCP stream into frames that start with '+' and end with '$'. Bytes found before a '+'
 * are discarded.
 */
public class Decoder extends ByteToMessageDecoder{

	private static final Logger LOGGER = LoggerFactory.getLogger(Decoder.class);
	
	/**
	 * Below 12 readable bytes nothing is parsed, even if a complete shorter frame is already
	 * present.
	 */
	private static final int MIN_FRAME_LENGTH = 12;
	/**
	 * If no '$' lies within 4096 bytes of the reader index, the whole buffer is dropped rather
	 * than searched further.
	 */
	private static final int MAX_FRAME_LENGTH = 4*1024;
	
	//协议
	public static final byte START = '+';
	public static final byte END = '$';
	
	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
		int readableBytes = in.readableBytes();
		
		in.markReaderIndex();
		
		//消息长度小于最小长度，等待拆包黏包数据补齐
		if(readableBytes < MIN_FRAME_LENGTH){
			byte[] buf1 = new byte[in.writerIndex() - in.readerIndex()];
			in.readBytes(buf1);
			LOGGER.error("data[{}] less than min length[{}], wait",ByteUtil.bytesToHexString(buf1),MIN_FRAME_LENGTH);
			// Restores the index marked before the log copy, so the short data stays buffered for
			// the next call.
			in.resetReaderIndex();
			return;
		}
		
		//消息长度大于最大长度且其中没有结束标志，清空ByteBuf数据
		if(readableBytes >= MAX_FRAME_LENGTH && in.indexOf(in.readerIndex(), in.readerIndex() + MAX_FRAME_LENGTH, END) < 0){
			byte[] buf1 = new byte[in.writerIndex() - in.readerIndex()];
			in.readBytes(buf1);
			LOGGER.error("data[{}] more than max length[{}], drop",ByteUtil.bytesToHexString(buf1),MAX_FRAME_LENGTH);
			return;
		}

		int startIndex = in.indexOf(in.readerIndex(), in.writerIndex(), START);

		//没有找到开始标志，清空ByteBuf数据
		if(startIndex < 0){
			byte[] buf1 = new byte[in.writerIndex() - in.readerIndex()];
			in.readBytes(buf1);
			LOGGER.error("data[{}], drop", ByteUtil.bytesToHexString(buf1));
			return;
		}

		//有开始标志
		if(startIndex > in.readerIndex()){
			byte[] tmpBytes = new byte[startIndex - in.readerIndex()];
			in.readBytes(tmpBytes);  //设置readIndex
			LOGGER.error("data[{}], drop", ByteUtil.bytesToHexString(tmpBytes));
			
			// Returning after consuming the junk lets Netty's decode loop run again, now with '+'
			// at the reader index.
			return ;
		}
		
		//数据长度小于开始标志长度+1 等待拆包黏包数据补齐
		if(in.readableBytes() <= 2){
			return;
		}

		// The search starts after the '+', and the reader index still sits on it, so with no '$'
		// yet the partial frame stays buffered.
		int endIndex = in.indexOf(startIndex+1, in.writerIndex(), END);

		//未找到结束标志即是拆包黏包情况
		if(endIndex < 0){
			return;
		}

		//截取正确的delimiter包
		byte[] messageBytes = new byte[endIndex+1 - startIndex];
		in.readBytes(messageBytes); //设置readIndex
        // The frame keeps both delimiters: '+' at 0 and '$' at 20 copy 21 bytes. The copy keeps
        // the frame independent of the cumulation buffer.
        ByteBuf frame = Unpooled.wrappedBuffer(messageBytes);
		out.add(frame);
	}
}
