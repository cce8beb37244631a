/*
 * Turns one device message into the MQTT publishes to send. The resolver for its device type
 * produces datapackets, and each one is encoded as one down-topic PublishMessage.
 */
package com.valdanix.das.mqtt.translator;

import com.valdanix.das.core.DeviceMessageResolver;
import com.valdanix.das.mqtt.message.AbstractMessage;
import com.valdanix.das.mqtt.message.PublishMessage;
import com.valdanix.das.msg.DeviceMessage;
import com.valdanix.das.util.DeviceDatapacket;
import com.valdanix.das.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备消息转为发往设备的PUBLISH消息：由设备类型的解析器生成数据包
 */
public class PublishMessageTranslator {

	/**
	 * Holds no state, so this single instance is shared by every valid guid.
	 */
	private static final PublishMessageTranslator DEFAULT = new PublishMessageTranslator();

	/**
	 * guid不合法时返回null
	 */
	public static PublishMessageTranslator getTranslatorByGuid(String guid) {
		return DeviceUtil.checkGuidValid(guid) ? DEFAULT : null;
	}

	public List<PublishMessage> translateDeviceMessage(DeviceMessage deviceMessage) {
		List<PublishMessage> list = new ArrayList<>();
		DeviceMessageResolver resolver = DeviceMessageResolver.getDeviceResolver(deviceMessage.getDeviceType());
		if (resolver == null) {
			// With no resolver for the device type the result is an empty list, not null.
			return list;
		}
		for (DeviceDatapacket datapacket : resolver.resolverDeviceMessage(deviceMessage)) {
			// Downlink publishes are sent at QoS 0, at most once.
			list.add(DefaultPublishMessageTranslator.createPublishMessage(datapacket, AbstractMessage.QOSType.MOST_ONE));
		}
		return list;
	}
}
