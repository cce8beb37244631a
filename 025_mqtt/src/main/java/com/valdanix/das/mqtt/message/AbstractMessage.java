/*
 * Base type holding the QoS level of an MQTT message.
 */
package com.valdanix.das.mqtt.message;

/**
 * MQTT消息
 */
public abstract class AbstractMessage {

	/**
	 * Ordinals 0, 1 and 2 become MQTT QoS levels when publishing, so the constant order matters.
	 */
	public enum QOSType {
		MOST_ONE, LEAST_ONE, EXACTLY_ONCE
	}

	protected QOSType qos;

	public QOSType getQos() {
		return qos;
	}

	public void setQos(QOSType qos) {
		this.qos = qos;
	}
}
