/*
 * Gives the shared TCP server a new Decoder on each call, because a ByteToMessageDecoder holds
 * per-channel buffered bytes.
 */
package com.valdanix.das.gv320;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;

import io.netty.handler.codec.ByteToMessageDecoder;

import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {
	protected ByteToMessageDecoder getFrameDecoder(){  //拆包黏包处理
		return new Decoder();
	}
}
