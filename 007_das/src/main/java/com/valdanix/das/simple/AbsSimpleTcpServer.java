/*
 * Builds the per-connection Netty pipeline for a simple TCP device server, with subclasses
 * supplying the frame splitter, encoder, frame decoder and message handler. Inbound bytes pass
 * through idle detection, logging and frame splitting, are then decoded into DeviceMessage, and
 * reach the handler. Outbound DeviceMessages go through the encoder, which sits before the decoder
 * but acts only on writes.
 */
package com.valdanix.das.simple;

import com.valdanix.das.config.ServerProperties;
import com.valdanix.das.core.AbsTcpServer;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleStateHandler;

public abstract class AbsSimpleTcpServer extends AbsTcpServer {
	private static final String DEVICE_MESSAGE_ENCODER = "deviceMessageEncoder";
	private static final String DEVICE_MESSAGE_HANDLER = "deviceMessageHandler";
	private static final String SPLIT_BASED_FRAME_DECODER = "splitBasedFrameDecoder";
	private static final String DEVICE_FRAME_DECODER = "deviceFrameDecoder";

	
    protected abstract  ByteToMessageDecoder getSplitDecoder();
	
	protected abstract AbsSimpleEncoder getDeviceMessageEncoder();
	
	protected abstract AbsSimpleDecoder getDeviceFrameDecoder();
	
	protected abstract AbsSimpleMsgInboundHandler getDeviceMessageHandler();
	
	@Override
	public ChannelInitializer<SocketChannel> getChannelInitializer(final ServerProperties serverProperties){
		return new ChannelInitializer<SocketChannel>() {

			@Override
			protected void initChannel(SocketChannel ch) throws Exception {
				// Only reader idle is tracked, using the configured idle time in seconds; the
				// zeros turn off writer and all-idle detection, so a silent device triggers the
				// handler's READER_IDLE close.
				IdleStateHandler idleHandler = new IdleStateHandler(serverProperties.getIdleTime(),0, 0);
				ch.pipeline()
			    .addLast("idleStateHandler", idleHandler) //空闲链接探测
			    .addLast("logHandler", new LoggingHandler(LogLevel.DEBUG))  
			    /**用于分包**/
			    .addLast(SPLIT_BASED_FRAME_DECODER, getSplitDecoder())
			    /**对DeviceMessage的处理***/
			    .addLast(DEVICE_MESSAGE_ENCODER, getDeviceMessageEncoder())
			    .addLast(DEVICE_FRAME_DECODER, getDeviceFrameDecoder())
			    .addLast(DEVICE_MESSAGE_HANDLER, getDeviceMessageHandler());
			}
		};
	}
}
