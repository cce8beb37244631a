/*
 * Runs a Netty TCP server whose per-connection pipeline comes from the subclass's
 * getChannelInitializer, which is given the server properties from the injected DasConfig. start
 * creates a one-thread acceptor group and a default-sized worker group, binds the configured port
 * and blocks until the bind completes. stop closes the server channel and shuts both groups down.
 * Both methods are synchronized on the instance, so start and stop never overlap.
 */
package com.valdanix.das.core;

import com.valdanix.das.config.DasConfig;
import com.valdanix.das.config.ServerProperties;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * TCP服务器：在配置的端口上监听，每个连接的pipeline由子类的ChannelInitializer建立
 */
public abstract class AbsTcpServer {
	private static final Logger LOG = LoggerFactory.getLogger(AbsTcpServer.class);

	@Autowired
	protected DasConfig dasConfig;

	private EventLoopGroup acceptorGroup;
	private EventLoopGroup workerGroup;
	private Channel serverChannel;

	public abstract ChannelInitializer<SocketChannel> getChannelInitializer(ServerProperties serverProperties);

	/**
	 * Returns at once while the server channel is open, so a second start neither creates new
	 * groups nor binds again.
	 */
	public synchronized void start() throws InterruptedException {
		if (isRunning()) {
			return;
		}
		ServerProperties serverProperties = dasConfig.getServerProperties();
		acceptorGroup = new NioEventLoopGroup(1);
		workerGroup = new NioEventLoopGroup();
		serverChannel = new ServerBootstrap().group(acceptorGroup, workerGroup)
				.channel(NioServerSocketChannel.class)
				.childHandler(getChannelInitializer(serverProperties))
				.bind(serverProperties.getPort()).sync().channel();
		LOG.info("tcp server started at port {}", serverProperties.getPort());
	}

	public synchronized void stop() {
		if (serverChannel != null) {
			serverChannel.close().syncUninterruptibly();
			serverChannel = null;
			acceptorGroup.shutdownGracefully();
			workerGroup.shutdownGracefully();
		}
	}

	public boolean isRunning() {
		return serverChannel != null && serverChannel.isActive();
	}
}
