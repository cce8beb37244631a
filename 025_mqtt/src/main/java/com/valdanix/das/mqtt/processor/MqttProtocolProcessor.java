/*
 * Runs an embedded Moquette MQTT broker for the lifetime of the Spring bean, bound to the
 * configured port on all interfaces. Device publishes are intercepted. Those on the up topic
 * prefix are decoded into a device datapacket and passed to the resolver registered for its device
 * type, and each resulting device message goes to DeviceMessageSender. Outgoing PublishMessage
 * objects take the other direction through dealMessagePublish, which injects them into the same
 * broker. dealMessagePublish relies on start having run, and PostConstruct runs start before the
 * bean is used.
 */
package com.valdanix.das.mqtt.processor;

import com.valdanix.das.config.DasConfig;
import com.valdanix.das.core.DeviceMessageResolver;
import com.valdanix.das.core.DeviceMessageSender;
import com.valdanix.das.mqtt.message.PublishMessage;
import com.valdanix.das.mqtt.translator.DefaultPublishMessageTranslator;
import com.valdanix.das.msg.DeviceMessage;
import com.valdanix.das.util.DeviceDatapacket;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 设备连接的MQTT broker(moquette)：设备发布的数据包交给其设备类型的解析器，得到的设备消息进入消息队列；
 * 发往设备的消息由broker发布
 */
@Component
public class MqttProtocolProcessor {
	private static final Logger LOG = LoggerFactory.getLogger(MqttProtocolProcessor.class);

	@Autowired
	private DasConfig dasConfig;
	@Autowired
	private DeviceMessageSender deviceMessageSender;

	private final Server broker = new Server();

	@PostConstruct
	public void start() throws IOException {
		Properties properties = new Properties();
		properties.setProperty("port", String.valueOf(dasConfig.getServerProperties().getPort()));
		properties.setProperty("host", "0.0.0.0");
		// Anonymous clients are accepted and nothing is persisted, so sessions and queued messages
		// exist only in memory.
		properties.setProperty("allow_anonymous", "true");
		properties.setProperty("persistence_enabled", "false");
		properties.setProperty("telemetry_enabled", "false");
		// The intercept handler is registered at start, so publishes the broker receives pass
		// through DevicePublishHandler.
		broker.startServer(new MemoryConfig(properties), Collections.singletonList(new DevicePublishHandler()));
		LOG.info("mqtt broker started at port {}", dasConfig.getServerProperties().getPort());
	}

	@PreDestroy
	public void stop() {
		broker.stopServer();
	}

	public void dealMessagePublish(PublishMessage publishMessage) {
		// Maps QOSType by ordinal: MOST_ONE to 0, LEAST_ONE to 1, EXACTLY_ONCE to 2.
		MqttQoS qos = MqttQoS.valueOf(publishMessage.getQos().ordinal());
		// duplicate() lets the broker read the payload without moving the PublishMessage's own
		// buffer position. The message is published as an internal client named acs plus the
		// configured number, and is not retained.
		broker.internalPublish(MqttMessageBuilders.publish().topicName(publishMessage.getTopic()).qos(qos).retained(false)
				.payload(Unpooled.wrappedBuffer(publishMessage.getPayload().duplicate())).build(), "acs" + dasConfig.getAcsNum());
	}

	private class DevicePublishHandler extends AbstractInterceptHandler {

		@Override
		public String getID() {
			return "acs-device-publish";
		}

		@Override
		public void onPublish(InterceptPublishMessage msg) {
			try {
				// Only topics starting with the up prefix are decoded; other publishes are left
				// untouched.
				if (msg.getTopicName().startsWith(DefaultPublishMessageTranslator.UP_TOPIC_PREFIX)) {
					byte[] bytes = new byte[msg.getPayload().readableBytes()];
					// getBytes with an explicit index copies the readable bytes without advancing
					// the reader index, so the broker's buffer is left as it was.
					msg.getPayload().getBytes(msg.getPayload().readerIndex(), bytes);
					handleDatapacket(DefaultPublishMessageTranslator.toDeviceDatapacket(ByteBuffer.wrap(bytes)));
				}
			} catch (Exception e) {
				// A payload shorter than its length bytes claim fails in decoding with a
				// BufferUnderflowException and is only logged here.
				LOG.error("device publish on {} from {} failed", msg.getTopicName(), msg.getClientID(), e);
			} finally {
				// Runs in finally so the base handler's onPublish is reached whether or not
				// decoding failed.
				super.onPublish(msg);
			}
		}

		@Override
		public void onSessionLoopError(Throwable error) {
			LOG.error("mqtt session loop error", error);
		}
	}

	private void handleDatapacket(DeviceDatapacket deviceDatapacket) {
		DeviceMessageResolver resolver = DeviceMessageResolver.getDeviceResolver(deviceDatapacket.getDeviceType());
		// Packets for a device type with no registered resolver are dropped after a warning.
		if (resolver == null) {
			LOG.warn("no resolver for device type {}", deviceDatapacket.getDeviceType());
			return;
		}
		for (DeviceMessage deviceMessage : resolver.resolverDeviceDatapacket(deviceDatapacket)) {
			deviceMessageSender.sendDeviceMessage(deviceMessage);
		}
	}
}
