/*
 * Runs a Netty TCP server on localhost port 1883 whose per-connection pipeline turns '#'-delimited
 * text into key/value messages and answers each one. start() creates both event loop groups,
 * binds, and then blocks the calling thread until the listening channel closes, after which it
 * shuts the groups down. stop() and restart() work on the same two groups, and all three methods
 * share the volatile isRunning flag. getChannelInitializer() fixes the handler order that every
 * accepted connection gets.
 */
package com.valdanix.das.demo;

import com.valdanix.das.demo.codec.DecoderA;
import com.valdanix.das.demo.codec.DecoderB;
import com.valdanix.das.demo.codec.EncoderA;
import com.valdanix.das.demo.codec.EncoderB;
import com.valdanix.das.demo.codec.FrameDecoder;
import com.valdanix.das.demo.codec.InboundMsgHandler;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleStateHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class Server {

    private static final Logger LOG = LoggerFactory.getLogger(Server.class);

    /**
     * acceptorGroup accepts connections and workerGroup serves their I/O; both are created anew on
     * each start() and shut down either in its finally block or by stop().
     */
    protected EventLoopGroup acceptorGroup;
    protected EventLoopGroup workerGroup;
    /**
     * Volatile so that a thread calling stop() or isRunning() sees the value set by the thread
     * that is blocked inside start().
     */
    protected volatile boolean isRunning;

    @Autowired
    ApplicationContext ctx;

    public void start() {
        // A second start() while running returns at once instead of binding the same port again.
        if (isRunning) {
            return;
        }
        LOG.info("protolcol socket core starting……");

        acceptorGroup = new NioEventLoopGroup();

        workerGroup = new NioEventLoopGroup();
        try {
            String host = "localhost";
            int port = 1883;
            ChannelInitializer<SocketChannel> channelInitializer = getChannelInitializer();

            ServerBootstrap b = new ServerBootstrap();
            b.group(acceptorGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .childHandler(channelInitializer);

            // Bind and start to accept incoming connections.
            ChannelFuture future = b.bind(host, port).sync();

            // Set only after the bind has succeeded; if bind throws, the finally block still shuts
            // the groups down and the flag stays false.
            isRunning = true;

            LOG.info("nio socket core started at ip: " + host + " port: " + port);
            // Wait until the server socket is closed.
            future.channel().closeFuture().sync();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Reached when the server channel closes, when the wait is interrupted or when binding
            // fails, so start() never returns with its groups still live.
            acceptorGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
            isRunning = false;
        }
    }

    public void stop() {
        if (!isRunning) {
            return;
        }
        // Shutting the groups down closes their channels, which ends the closeFuture wait that
        // start() is blocked on in its own thread.
        workerGroup.shutdownGracefully();
        acceptorGroup.shutdownGracefully();
        isRunning = false;
    }

    /**
     * start() blocks until the new server channel closes, so restart() does not return while the
     * restarted server is running.
     */
    public void restart() {
        stop();
        start();
    }

    public boolean isRunning() {
        return isRunning;
    }

    protected ChannelInitializer<SocketChannel> getChannelInitializer() {

        return new ChannelInitializer<SocketChannel>() {

            @Override
            protected void initChannel(SocketChannel ch) throws Exception {
                // Reader idle time is 30 seconds: a connection that sends nothing for that long
                // gets an IdleStateEvent passed down the pipeline, and the writer and all-idle
                // checks are off.
                IdleStateHandler idleHandler = new IdleStateHandler(30, 0, 0);

                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast("IDLE_STATE_HANDLER_NAME", idleHandler);
                pipeline.addLast("LOG_HANDLER_NAME", new LoggingHandler(LogLevel.DEBUG));

                // Inbound data flows through FrameDecoder, DecoderA and DecoderB to
                // InboundMsgHandler: bytes are cut at '#', each frame becomes a text MsgA, and
                // that text is parsed into a MsgB map.
                pipeline.addLast("FrameDecoder", new FrameDecoder());
                pipeline.addLast("DecoderA", new DecoderA());
                pipeline.addLast("DecoderB", new DecoderB());

                pipeline.addLast("InboundMsgHandler", new InboundMsgHandler());

                // Replies are written on the channel, so they start at the pipeline tail: EncoderB
                // runs first and turns a MsgB into a MsgA, then EncoderA turns any MsgA into bytes
                // ending in '#'.
                pipeline.addLast("EncoderA", new EncoderA());
                pipeline.addLast("EncoderB", new EncoderB());

            }
        };
    }


}
