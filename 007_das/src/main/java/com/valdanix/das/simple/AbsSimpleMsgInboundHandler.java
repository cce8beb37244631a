/*
 * Inbound Netty handler for decoded DeviceMessages. Each message goes through the subclass's
 * handleMessage, and a result that has a guid and a device type is forwarded by
 * DeviceMessageSender. A connect status tags the channel with its guid and device type and caches
 * the channel under that guid. When the channel goes inactive, that tag is read back to drop the
 * cache entry and, if this server owns the device, to send a disconnect status. Reader-idle events
 * and exceptions close the channel.
 */
package com.valdanix.das.simple;

import com.google.common.base.Strings;
import com.valdanix.das.cache.SocketChannelCache;
import com.valdanix.das.config.DasConfig;
import com.valdanix.das.constant.NettyConstants;
import com.valdanix.das.core.DeviceMessageSender;
import com.valdanix.das.msg.DeviceMessage;
import com.valdanix.das.msg.DeviceStatusMessage;
import com.valdanix.das.util.CentralCacheKeyUtil;
import com.valdanix.das.util.DeviceUtil;
import com.valdanix.das.util.NettyUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbsSimpleMsgInboundHandler extends SimpleChannelInboundHandler<DeviceMessage>{
	private static final Logger LOG = LoggerFactory.getLogger(AbsSimpleMsgInboundHandler.class);
	@Autowired
	DasConfig dasConfig;
	@Autowired
	private DeviceMessageSender deviceMessageSender;
	@Autowired
	private SocketChannelCache socketChannelCache;
	
	/**
	 * 消息处理
	 * @param ctx
	 * @param msg
	 * @return
	 */
	protected abstract DeviceMessage handleMessage(ChannelHandlerContext ctx, DeviceMessage msg);
	
	/**
	 * Nothing is forwarded when the input or the handler's result is null, when handleMessage
	 * throws (logged by message text only), or when the guid check fails.
	 */
	@Override
	protected void channelRead0(ChannelHandlerContext ctx, DeviceMessage msg) throws Exception {
		if(msg == null){
			return;
		}
		try{
			// The subclass may return a different message, or null to stop processing here.
			msg = handleMessage(ctx, msg);
		}catch (Exception e){
			LOG.error("handle message error:{}", e.getMessage());
			return;
		}
		
		if(msg == null){
			return ;
		}
		// Tagging runs before the send, so the cache already holds the channel when a connect
		// message is forwarded.
		if(!checkAndSetAttrsToChannel(ctx.channel(), msg)){
			return;
		}
       
        deviceMessageSender.sendDeviceMessage(msg);
	}
	

	
	/**
	 * 消息合法性，及对channel的相关属性赋值
	 * @param channel
	 * @param msg
	 * @return
	 */
	private boolean checkAndSetAttrsToChannel(Channel channel, DeviceMessage msg){
		// Returns false, which drops the message, when guid or device type is null or empty;
		// otherwise it returns true whether or not the channel was tagged.
		if(Strings.isNullOrEmpty(msg.getGuid()) || Strings.isNullOrEmpty(msg.getDeviceType())){
			LOG.error("the DeviceMessage has not guid");
			return false;
		}
		// 状态消息且为连接状态
		if(msg.getMessageType() == DeviceMessage.STATUS
				&& ((DeviceStatusMessage)msg).getStatus() == DeviceUtil.DEV_STATUS_CONNECT){
				 // Only a STATUS message whose status equals DEV_STATUS_CONNECT sets these
				 // attributes; channelInactive and sendDeviceDisconnMsg read them later.
				 channel.attr(NettyConstants.ATTR_CLIENTID).set(msg.getGuid());
		         channel.attr(NettyConstants.ATTR_DEVICE_TYPE).set(msg.getDeviceType());
		         //添加channel到socketChannelCache
		         socketChannelCache.put(msg.getGuid(), channel);
		         LOG.debug("device for guid:{} connect", msg.getGuid());
		}
		return true;
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		LOG.info("device disconnected");
		// A channel that never saw a connect status has no guid, so no cleanup or disconnect
		// message follows.
		String guid =ctx.channel().attr(NettyConstants.ATTR_CLIENTID).get();
		if(Strings.isNullOrEmpty(guid)){
			return;
		}
		processDeviceDisconn(ctx.channel(), guid);
		LOG.debug("device for guid:{} disconnect", guid);
		super.channelInactive(ctx);
	}
	
	private void processDeviceDisconn(Channel channel, String guid){
	       //拿到Guid，清理远程连接信息
		Channel curChannel = socketChannelCache.get(guid);
		// If the cache now maps the guid to another channel, a newer connection registered the
		// same guid, so that entry is kept and no disconnect is reported.
		if(curChannel != channel){
			return;
		}
       socketChannelCache.remove(guid);
      
       if(!isConnLocal(guid)){
           //guid对应的设备不是连接到当前ACS服务器
           return;
       }
       //发送断开连接状态消息到队列
       sendDeviceDisconnMsg(channel, guid);
	}

	private boolean isConnLocal(String guid) {
		String key = CentralCacheKeyUtil.getDeviceStatusInfoKey(guid);
	       
       DeviceStatusMessage deviceStatusMessage = dasConfig.getCcs().getObject(key, DeviceStatusMessage.class);
       // No stored status record counts as local; only a record with a different acsNum returns
       // false.
       if(deviceStatusMessage != null && deviceStatusMessage.getAcsNum() != dasConfig.getAcsNum()){
           return false;
       }
       return true;
	}
	
	private void sendDeviceDisconnMsg(Channel channel, String guid) {
		 DeviceStatusMessage msg = new DeviceStatusMessage();
		 
		 msg.setAcsNum(dasConfig.getAcsNum());
		 // Assumes a TCP socket address; the message carries the remote IP, the device type saved
		 // at connect, this server's acsNum and DEV_STATUS_DISCONNECT.
		 InetSocketAddress insocket = (InetSocketAddress) channel.remoteAddress();
		 msg.setDeviceIP(insocket.getAddress().getHostAddress());
		 msg.setDeviceType(channel.attr(NettyConstants.ATTR_DEVICE_TYPE).get());
	     msg.setStatus(DeviceUtil.DEV_STATUS_DISCONNECT);
	     msg.setGuid(guid);
         
	     deviceMessageSender.sendDeviceMessage(msg);
	}
	
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        LOG.error("socket server channel exception :" + cause.getMessage());
        NettyUtil.closeChannel(ctx.channel(), false);
    }

    	/**
	 * 事件响应
	 * @param ctx
	 * @param evt
	 */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Only READER_IDLE closes the channel; any other event passes on down the pipeline.
        if  (evt instanceof IdleStateEvent 
                && IdleState.READER_IDLE == ((IdleStateEvent) evt).state()) {
            Channel channel = ctx.channel();
            NettyUtil.closeChannel(channel, false);
            LOG.debug("close idle channel for channel: {} and clientId: {}", channel, channel.attr(NettyConstants.ATTR_CLIENTID).get());
        }else {
            super.userEventTriggered(ctx, evt);
        }
    }

}
