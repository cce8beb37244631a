/*
 * Spring TCP server whose frame decoder is a new Decoder on each call, since a
 * ByteToMessageDecoder keeps per-channel buffered bytes and cannot be shared.
 */
package com.valdanix.das;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;

import io.netty.handler.codec.ByteToMessageDecoder;

import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {

	@Override
	protected ByteToMessageDecoder getFrameDecoder() {
		return new Decoder();
	}
}
