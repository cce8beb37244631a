/*
 * Takes command-request messages off this node's message queue and publishes them to devices over
 * MQTT. receiveDeviceMessage reads from the queue named by the configured acs number.
 * handleDeviceMessage uses the message's guid to pick a translator and passes each PublishMessage
 * that translator builds to the shared MqttProtocolProcessor.
 */
package com.valdanix.das.mqtt;

import com.valdanix.das.config.DasConfig;
import com.valdanix.das.core.DeviceMessageHandler;
import com.valdanix.das.mqtt.message.PublishMessage;
import com.valdanix.das.mqtt.processor.MqttProtocolProcessor;
import com.valdanix.das.mqtt.translator.PublishMessageTranslator;
import com.valdanix.das.msg.DeviceCmdReqMessage;
import com.valdanix.das.msg.DeviceMessage;
import com.valdanix.das.util.MessageQueueNameUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceCmdReqMessageHandler extends DeviceMessageHandler{
	private static final Logger LOG = LoggerFactory.getLogger(DeviceCmdReqMessageHandler.class);
	
	@Autowired
	private DasConfig dasConfig;
	@Autowired
	private MqttProtocolProcessor mqttProtocolProcessor;
	
	
	/**
	 * 从消息队列中接收消息
	 */
	public DeviceMessage receiveDeviceMessage(){
		// The queue name comes from the acs number, so every handler configured with the same acs
		// number reads the same queue.
		String queueName = MessageQueueNameUtil.getAcsDevCmdReqMQ(dasConfig.getAcsNum());
		if(dasConfig.getMqs().containsQueue(queueName)){
			return dasConfig.getMqs().receiveMessage(queueName, 0, DeviceCmdReqMessage.class);
		}else{
			// If the queue is missing, the method waits one second and returns null instead of
			// returning at once, so a caller that polls in a loop does not spin.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Sets the interrupt flag again, so code further up the thread can still see the
				// interrupt after it was caught here.
				Thread.currentThread().interrupt();
			}
			return null;
		}
	}
	
	public void handleDeviceMessage(DeviceMessage deviceMessage){
		String guid = deviceMessage.getGuid();
		PublishMessageTranslator publishMessageTranslator = PublishMessageTranslator.getTranslatorByGuid(guid);
		// An unknown guid makes the message dropped with a warning, and nothing is published.
		if(publishMessageTranslator == null){
			LOG.warn("no publishMessageTranslator found for guid: {}", deviceMessage.getGuid());
			return;
		}
		List<PublishMessage> publishMessageList = publishMessageTranslator.translateDeviceMessage(deviceMessage);
		// One device message can become several MQTT publishes, which are sent in list order.
		for(PublishMessage publishMessage : publishMessageList){
			mqttProtocolProcessor.dealMessagePublish(publishMessage);
		}
	}

}
