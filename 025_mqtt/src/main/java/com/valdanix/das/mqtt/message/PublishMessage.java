/*
 * Outgoing MQTT publish with a topic, a QoS and a payload buffer, all set once in the constructor;
 * the buffer is stored and returned as given.
 */
package com.valdanix.das.mqtt.message;

import java.nio.ByteBuffer;

/**
 * 发往设备的PUBLISH消息
 */
public class PublishMessage extends AbstractMessage {

	private String topic;

	private ByteBuffer payload;

	public PublishMessage(String topic, QOSType qos, ByteBuffer payload) {
		this.topic = topic;
		this.qos = qos;
		this.payload = payload;
	}

	public String getTopic() {
		return topic;
	}

	public ByteBuffer getPayload() {
		return payload;
	}
}
