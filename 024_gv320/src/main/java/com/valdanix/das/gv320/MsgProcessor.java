/*
 * Answers inbound device messages. A heartbeat gets a 'SACK:GTHBD' reply and four report codes get
 * a plain 'SACK', each addressed back to the sending device and carrying all inbound parameters.
 * Other codes get no reply.
 */
package com.valdanix.das.gv320;

import com.google.common.base.Strings;
import com.valdanix.das.packet.AbstractPacket;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 上行指令处理
 */
@Component
public class MsgProcessor implements InboundMsgProcessor {
	
	@Autowired
	ApplicationContext ctx;
	
	@Autowired
	MsgSender msgSender;
	
	 public boolean processInboundMsg(IMsg msg, boolean hasThrow) {
		 DeviceMsg res = DeviceMsg.newCloudMsg(null);
		 res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());
		 
		 String msgCode = msg.getMsgCode();
	     // Always null here, so only the inbound parameters reach the reply.
	     AbstractPacket resBody = null;
	     
		 switch(msgCode){
		 case "GTHBD":
			 res.setMsgCode("SACK:GTHBD");
			 break;
		case "GTERI":
		case "GTFSD":
		case "GTFRI":
		case "GTSTT":
			res.setMsgCode("SACK");
			break;
		default:
			break;
		 }
		 
		 //设置应答指令内容
		 if(!Strings.isNullOrEmpty(res.getMsgCode())) {
			res.getParams().putAll(msg.getParams());
			if(resBody != null){
				res.getParams().putAll(resBody.getParamMap());
			}

			//发送指令
			msgSender.sendMsg(res);
		 }
		 return true;
	}
}
