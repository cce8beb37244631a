/*
 * Turns frames into comma-separated ASCII fields for a subclass to map into messages, and builds
 * outbound frames from fields a subclass supplies. decode strips the '+' and '$' delimiters and
 * hands the split fields to onDecodeMsg. encode either writes an AT command string raw or wraps
 * the message code and onEncodeMsg's fields in delimiters.
 */
package com.valdanix.das.gv320;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.IMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 *  GV320 通信协议
 */
public abstract class FrameCodec{
	
	//解码，byteBuffer->Object
	public List<IMsg> decode(ChannelHandlerContext ctx,ByteBuffer byteBuffer){
		ByteBuf buf = Unpooled.wrappedBuffer(byteBuffer);
		//去掉首尾特殊符
		buf.readByte();
		// Assumes a frame of at least two bytes, as Decoder emits. '+A:B,x,,y$' gives the fields
		// A:B, x, empty and y, because Splitter keeps empty strings.
		byte[] temp = new byte[buf.readableBytes()-1];//到最后一位是0X24 '$'
		buf.readBytes(temp);
		
		String data = ByteUtil.getAsciiString(temp);
		List<String> dataList = Splitter.on(",").splitToList(data);
		
		List<IMsg> msgList = Lists.newArrayList();
		
		onDecodeMsg(dataList,msgList,ctx);
		
		return msgList;
	}
	
	protected abstract void onDecodeMsg(List<String> dataList, List<IMsg> msgList, ChannelHandlerContext ctx);

	//编码，Object->byteBuffer
	public ByteBuffer encode(IMsg msg){
		ByteBuf buf = Unpooled.buffer();
		
		if(msg.getMsgCode().equals("AT")){
			// AT commands go out as the raw 'order' string, with no delimiters or separators.
			buf.writeBytes(ByteUtil.getBytes(msg.getParams().get("order").toString()));
		}else{
			//添加首特殊符
			buf.writeByte(Decoder.START);
			
			//添加发送时的方法头
			buf.writeBytes(ByteUtil.getBytes(msg.getMsgCode()));
			
			String msgCode;
			
			//判断是否为SACK应答
			if("SACK".equals(msg.getMsgCode())){
				msgCode = "SACK";
				buf.writeByte(':');
			}else{
				// For 'SACK:GTHBD' the header is written whole, but the packet is looked up by
				// 'GTHBD'. A code without ':' is used as it is.
				List<String> strList = Splitter.on(":").splitToList(msg.getMsgCode());
				if(strList.size() > 1){
					msgCode = strList.get(strList.size() - 1);
				}else{
					msgCode = strList.get(0);
				}
				buf.writeByte(',');
			}
			
			//根据命令号生成指令内容串
			List<String> dataList = onEncodeMsg(msgCode,msg.getParams());
			// 无法打包的消息不发送
			if(dataList == null) return null;
			
			for(String data: dataList){
				buf.writeBytes(data.getBytes());	
				//数据之间由逗号分隔
				buf.writeByte(',');
			}
			//写末尾特殊符
			//buf.writerIndex删除最后一个逗号
			buf.writerIndex(buf.writerIndex() - 1);
			buf.writeByte(Decoder.END);
		}
		
		ByteBuffer byteBuffer = buf.nioBuffer();
		// With position at limit, a consumer must flip or reset the position before reading the
		// bytes.
		byteBuffer.position(byteBuffer.limit());//设置position到最后，标志byteBuffer已经写完
		
		return byteBuffer;
	}

	protected abstract List<String> onEncodeMsg(String msgCode, Map<String,Object> params);
	
}
