/*
 * Forwards device messages to message queues chosen by message type, using the queue service taken
 * from DasConfig once at init.
 */
package com.valdanix.das.core;

import com.valdanix.das.config.DasConfig;
import com.valdanix.das.msg.DeviceMessage;
import com.valdanix.mqs.IMessageQueueService;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceMessageSender {
	@Autowired
	DasConfig dasConfig;
	
	IMessageQueueService mqs;
	
	@PostConstruct
	public void init() {
		mqs = dasConfig.getMqs();
	}
	
	/**
	 * A null message throws NullPointerException at the switch.
	 */
	public void sendDeviceMessage(DeviceMessage deviceMessage) {
		// CMDREQ and any unlisted type reach the default branch and are dropped without sending or
		// logging.
		switch (deviceMessage.getMessageType()){
		case DeviceMessage.ALARM:
			mqs.sendMessage("aps:dev:alaram", deviceMessage);
			break;
		case DeviceMessage.STATUS:
			mqs.sendMessage("aps:dev:status", deviceMessage);
			break;
		case DeviceMessage.INFO:
			mqs.sendMessage("aps.dev.info", deviceMessage);
			break;
		case DeviceMessage.EVENT:
			mqs.sendMessage("aps.dev.event", deviceMessage);
			break;
		case DeviceMessage.LOG:
			mqs.sendMessage("aps.dev.log", deviceMessage);
			break;
		case DeviceMessage.ATTRIBUTE:
			mqs.sendMessage("aps:dev:attribute", deviceMessage);
			break;
		case DeviceMessage.CMDRESP:
			mqs.sendMessage("aps:dev:cmdresp", deviceMessage);
			break;
		case DeviceMessage.UNKNOW_FRAME_ERROR:
			mqs.sendMessage("aps:dev:unknow:frame", deviceMessage);
			break;	
		default:
			break;
		}
		
	}
}
