/*
 * Netty TCP server base. start binds the configured port and gives each accepted connection its
 * own pipeline, whose last two handlers turn frames into messages through ISimpleMsgResolver and
 * dispatch them. Login messages register the channel in ChannelCache and the device status cache.
 * Closing a logged-in channel produces a matching offline message, so idle timeout, pipeline
 * errors and remote disconnect all reach the same cleanup. start, stop and isRunning share
 * serverChannel and the two event loop groups; start and stop hold the instance lock, and restart
 * is stop followed by start.
 */
package com.valdanix.das.simple.tcp;

import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyConst;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.bean.ChannelCache;
import com.valdanix.das.bus.api.IUpMsgSender;
import com.valdanix.das.cache.api.IDeviceStatusCache;
import com.valdanix.das.core.IServer;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.core.SimpleMsgSaveHandler;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToMessageCodec;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.AttributeKey;

import java.nio.ByteBuffer;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 简单TCP服务器：子类只提供拆包解码器。
 * 每个连接的pipeline：空闲检测 -> 日志 -> 拆包 -> 原始数据保存 -> 报文与消息的转换(ISimpleMsgResolver) -> 消息处理
 */
public abstract class AbsSimpleTcpServer implements IServer {
    private static final Logger LOG = LoggerFactory.getLogger(AbsSimpleTcpServer.class);
    private static final String FRAME_DECODER_NAME = "frameDecoder";
    private static final String MSG_CODEC_NAME = "msgCodec";
    /**
     * Stores the login message on the channel so channelInactive can build the offline message
     * from it.
     */
    private static final AttributeKey<DeviceConnectionMsg> CONNECTION = AttributeKey.valueOf("connection");

    @Autowired
    private DasConfig dasConfig;
    @Autowired
    private SimpleMsgSaveHandler simpleMsgSaveHandler;
    @Autowired
    private ISimpleMsgResolver simpleMsgResolver;
    @Autowired
    private IDeviceStatusCache deviceStatusCache;
    @Autowired
    private InboundMsgProcessor inboundMsgProcessor;
    @Autowired
    private IUpMsgSender upMsgSender;
    @Autowired
    private ChannelCache channelCache;

    /**
     * Non-null only while started; stop clears them so a later start builds fresh groups.
     */
    private EventLoopGroup acceptorGroup;
    private EventLoopGroup workerGroup;
    private Channel serverChannel;

    /**
     * 每个连接一个新的拆包解码器
     */
    protected abstract ByteToMessageDecoder getFrameDecoder();

    @Override
    public synchronized void start() {
        // Calling start on a running server does nothing.
        if (isRunning()) {
            return;
        }
        int port = dasConfig.getDasProperties().getPort();
        // The configured value is clamped to the bounds: above MAX_IDLETIME gives MAX_IDLETIME,
        // below MIN_IDLETIME gives MIN_IDLETIME.
        int idleTime = Math.max(NettyConst.MIN_IDLETIME, Math.min(NettyConst.MAX_IDLETIME, dasConfig.getDasProperties().getIdleTime()));
        // A single thread accepts connections; the worker group uses Netty's default thread count
        // for channel I/O.
        acceptorGroup = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup();
        try {
            serverChannel = new ServerBootstrap().group(acceptorGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline()
                                    .addLast(NettyConst.IDLE_STATE_HANDLER_NAME, new IdleStateHandler(idleTime, 0, 0))
                                    .addLast(NettyConst.LOG_HANDLER_NAME, new LoggingHandler(LogLevel.DEBUG))
                                    .addLast(FRAME_DECODER_NAME, getFrameDecoder())
                                    .addLast(NettyConst.DATA_SAVE_HANDLER_NAME, simpleMsgSaveHandler)
                                    .addLast(MSG_CODEC_NAME, new MsgCodec())
                                    .addLast(NettyConst.INBOUND_MSG_HANDLER_NAME, new InboundMsgHandler());
                        }
                    })
                    .bind(port).sync().channel();
            LOG.info("das server started at port {}, idle time {}s", port, idleTime);
        } catch (InterruptedException e) {
            // Interrupted while binding: the interrupt flag is restored and stop releases whatever
            // was created.
            Thread.currentThread().interrupt();
            stop();
        }
    }

    @Override
    public synchronized void stop() {
        if (serverChannel != null) {
            // Waits for the listening socket to close; the groups are then shut down without
            // waiting for them to finish.
            serverChannel.close().syncUninterruptibly();
            serverChannel = null;
        }
        if (acceptorGroup != null) {
            acceptorGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
            acceptorGroup = null;
            workerGroup = null;
        }
    }

    @Override
    public void restart() {
        stop();
        start();
    }

    @Override
    public boolean isRunning() {
        // False after stop, and also once the listening channel is no longer active.
        return serverChannel != null && serverChannel.isActive();
    }

    /**
     * 上行：每个报文交给解析器得到消息；下行：消息交给解析器得到报文
     */
    private class MsgCodec extends MessageToMessageCodec<ByteBuf, IMsg> {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) {
            // nioBuffer exposes the frame's readable bytes without copying. The codec releases the
            // frame after decode returns, so the resolver must not keep this view.
            List<IMsg> msgs = simpleMsgResolver.bufToMsg(ctx, frame.nioBuffer());
            // A null result emits nothing, and the frame is dropped.
            if (msgs != null) {
                out.addAll(msgs);
            }
        }

        @Override
        protected void encode(ChannelHandlerContext ctx, IMsg msg, List<Object> out) {
            ByteBuffer buf = simpleMsgResolver.msgToBuf(msg);
            if (buf == null) {
                return;
            }
            // a buffer handed over with nothing remaining was left in write mode
            if (!buf.hasRemaining()) {
                buf.flip();
            }
            // wrappedBuffer shares the bytes from position to limit; for example, a buffer written
            // to 10 bytes and flipped above sends those 10 bytes.
            out.add(Unpooled.wrappedBuffer(buf));
        }
    }

    /**
     * 连接消息：登录的设备记录到channel与ChannelCache并更新状态缓存；其他消息上送并交给InboundMsgProcessor
     */
    private class InboundMsgHandler extends SimpleChannelInboundHandler<IMsg> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, IMsg msg) {
            // Connection messages stop here: they update channel state and the status cache but
            // are not queued or processed.
            if (msg instanceof DeviceConnectionMsg) {
                DeviceConnectionMsg connection = (DeviceConnectionMsg) msg;
                // Only a successful login is recorded on the channel, but both outcomes go to the
                // status cache.
                if (connection.isConnected()) {
                    Channel channel = ctx.channel();
                    channel.attr(NettyUtil.CLIENT_ID).set(msg.getSourceDeviceId());
                    channel.attr(CONNECTION).set(connection);
                    channelCache.put(msg.getSourceDeviceId(), channel);
                }
                deviceStatusCache.processMsg(connection);
                return;
            }
            // Every other message is sent to the upstream queue first and then processed locally.
            upMsgSender.sendToQueue(msg);
            inboundMsgProcessor.processInboundMsg(msg, false);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            // Set only after a successful login, so a channel that never logged in closes without
            // an offline message.
            DeviceConnectionMsg login = ctx.channel().attr(CONNECTION).get();
            if (login != null) {
                // The offline message copies source, target, node id and terminal IP from the
                // login and sets connected to false.
                DeviceConnectionMsg offline = new DeviceConnectionMsg();
                offline.setSourceDevice(login.getSourceDeviceType(), login.getSourceDeviceId());
                offline.setTargetDevice(login.getTargetDeviceType(), login.getTargetDeviceId());
                offline.setDasNodeId(login.getDasNodeId());
                offline.setTerminalIp(login.getTerminalIp());
                offline.setConnected(false);
                deviceStatusCache.processMsg(offline);
                channelCache.remove(login.getSourceDeviceId(), ctx.channel());
            }
            // Passes the event on down the pipeline, as the default handler would.
            super.channelInactive(ctx);
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            // Only reader idleness closes the channel, and the close then runs channelInactive;
            // other events pass on.
            if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.READER_IDLE) {
                LOG.info("close idle channel {} of {}", ctx.channel(), NettyUtil.getClientId(ctx.channel()));
                ctx.close();
            } else {
                super.userEventTriggered(ctx, evt);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            // A pipeline error closes the connection, which also runs the channelInactive cleanup.
            LOG.error("channel {} error, closed", ctx.channel(), cause);
            ctx.close();
        }
    }
}
