/*
 * Adapts FrameCodec to the ISimpleMsgResolver interface and supplies its field mapping. Inbound,
 * the header's message code picks a packet class by reflection, the packet parses the fields, and
 * selected codes become device messages. A heartbeat on a channel that has no client id also
 * yields a connection message. Outbound, the same lookup builds the packet that packs the
 * parameters into fields. A missing class, or a parse or pack failure, is logged and gives no
 * messages or a null buffer.
 */
package com.valdanix.das.gv320;

import com.valdanix.das.common.BusinessDataEnum;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.gv320.packet.BasePacket;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.common.model.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver{

	private static final Logger LOGGER = LoggerFactory.getLogger(MsgResolver.class);
	
	@Autowired
	DasConfig dasConfig;
	
	@Override  //解码
	public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
		return super.decode(ctx, buf);
	}

	@Override  //编码
	public ByteBuffer msgToBuf(IMsg msg) {
		return super.encode(msg);
	}
	
	/**
	 * 编码
	 */
	@Override
	protected List<String> onEncodeMsg(String msgCode, Map<String,Object> params) {
		BasePacket bPacket = getPacketInstance(msgCode);
		// Null here, or from a failed pack, makes encode return null, so the message is not sent.
		if(bPacket == null) return null;
		
		try {
			//设置指令相关参数
			bPacket.setParamMap(params);
			
			//将计算好的数据输出出来（打包）
			return bPacket.pack();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			return null;
		}
	}

	/**
	 * 解码
	 */
	@Override
	protected void onDecodeMsg(List<String> dataList, List<IMsg> msgList, ChannelHandlerContext ctx) {
		String header = dataList.get(0);
		String[] strs = header.split(":");
		// The first field must contain ':', and the code is the text between the first colon and
		// the next, e.g. 'A:GTFRI' gives 'GTFRI'. At least four fields are needed, otherwise these
		// index lookups throw out of decode.
		String msgCode = strs[1];
		String version = dataList.get(1);
		String sourceDeviceId = dataList.get(2);
		String deviceName = dataList.get(3);  //设备名称，未使用
		
		//将解码出来的数据存入bodyPacket对象当中
		BasePacket bodyPacket = unPackByMsgCode(sourceDeviceId, msgCode,dataList);
		if(bodyPacket == null) return;
		// Stored with the parsed fields, so each uploaded message carries the frame's version.
		bodyPacket.put("version",version);
		
		//决定哪些指令上报服务器
	   switch (msgCode) {
		   case "GTHBD":
		      // A connection message is added, ahead of the heartbeat data, only while the channel
		      // has no client id.
		      if(NettyUtil.getClientId(ctx.channel()) == null){
		    	  addDeviceConnectionMsg(ctx,msgList,sourceDeviceId);  //连接消息转发
		      }
			  addDeviceMsg(msgList,sourceDeviceId,  msgCode,  bodyPacket.getParamMap(),null);
			  break;
		   case "GTFRI":
		   case "GTFSD":
		   case "GTSTT":
			  addDeviceMsg(msgList,sourceDeviceId,  msgCode,  bodyPacket.getParamMap(),null);
			  break;
		   case "GTERI":
			  addDeviceMsg(msgList,sourceDeviceId,  msgCode,  bodyPacket.getParamMap(),BusinessDataEnum.VEHICLE_GPS);
			  break;
		   // Codes that have a packet class but are not listed here are parsed and then dropped.
		   default:
			  break;
	   }
	}
	
	/**
	 * 添加设备上线消息
	 * */
	private void addDeviceConnectionMsg(ChannelHandlerContext ctx, List<IMsg> msgList, String sourceDeviceId) {
		DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
		
		// The device type is fixed as 'GV320', and the message goes to the cloud with this node's
		// id and the peer's IP.
		dcMsg.setSourceDevice("GV320", sourceDeviceId);
		dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		dcMsg.setConnected(true);  //上线
		dcMsg.setDasNodeId(dasConfig.getDasNodeId());
		dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));
		
		msgList.add(dcMsg);
	}
	
	/**
	 * 添加设备上传数据消息
	 */
	private void addDeviceMsg(List<IMsg> msgList,String sourceDeviceId,  String msgCode, Map<String, Object> bodyParamMap,BusinessDataEnum businessDataEnum) {
		DeviceMsg deviceMsg = DeviceMsg.newCloudMsg(msgCode, DeviceGuid.getCloudGuid());
		deviceMsg.setSourceDevice("GV320", sourceDeviceId);
		deviceMsg.getParams().putAll(bodyParamMap);
		// Only GTERI passes a tag, VEHICLE_GPS, so other messages stay untagged.
		if(businessDataEnum!=null ) deviceMsg.setTag(businessDataEnum.name());
		msgList.add(deviceMsg);
	}
	
	/**
	 * 解码
	 * @param sourceDeviceId
	 * @param msgCode
	 * @param dataList
	 * @return
	 */
	private BasePacket unPackByMsgCode(String sourceDeviceId, String msgCode,List<String> dataList) {
		BasePacket bPacket = getPacketInstance(msgCode);
		if(bPacket == null) return null;
		
		try {
			// The packet receives the whole field list, including the header, version and device
			// fields.
			bPacket.unpack(dataList);
		} catch (Exception e) {
			// A failed parse gives no packet, so the frame produces no messages.
			LOGGER.error(e.getMessage(),e);
			return null;
		}
		
		return bPacket;
	}
	
	/**
	 * 获取指定消息编码{msgCode}的消息实体
	 * @param msgCode
	 */
	private BasePacket getPacketInstance(String msgCode){
		BasePacket bPacket = null;

		String packageName = "com.valdanix.das.gv320.packet";
		// For example, "GTFRI" resolves to com.valdanix.das.gv320.packet.PacketGTFRI, which needs a
		// public no-argument constructor. Lookup or construction errors are logged and give null.
		String className = packageName + ".Packet" + msgCode;
		try {
			// A new packet is made on each call, so parse and pack state is not shared between
			// frames or channels.
			bPacket = (BasePacket)Class.forName(className).newInstance();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
		}
		return bPacket;
	}
}
