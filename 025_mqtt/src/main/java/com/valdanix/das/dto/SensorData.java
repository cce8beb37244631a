/*
 * Immutable holder for one sensor reading: capture time, sensor id, sensor type code, a validity
 * flag and the raw bytes, all set in the constructor and read through getters.
 */
package com.valdanix.das.dto;

/**
 * 一个传感器的数据：采集时间、传感器id、类型、是否有效、原始数据
 */
public class SensorData {

	private long time;

	private String sensorId;

	private int sensorType;

	private boolean valid;

	private byte[] data;

	public SensorData(long time, String sensorId, int sensorType, boolean valid, byte[] data) {
		this.time = time;
		this.sensorId = sensorId;
		this.sensorType = sensorType;
		this.valid = valid;
		this.data = data;
	}

	public long getTime() {
		return time;
	}

	public String getSensorId() {
		return sensorId;
	}

	public int getSensorType() {
		return sensorType;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it show through here.
	 */
	public byte[] getData() {
		return data;
	}
}
