/*
 * Encodes a DeviceDatapacket into the shared up/down payload layout and decodes it back.
 * createPublishMessage writes each string through bytes, and toDeviceDatapacket reads each one
 * back through string.
 */
package com.valdanix.das.mqtt.translator;

import com.valdanix.das.mqtt.message.AbstractMessage.QOSType;
import com.valdanix.das.mqtt.message.PublishMessage;
import com.valdanix.das.util.DeviceDatapacket;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 数据包与MQTT消息的转换。设备发布到 up/&lt;guid&gt;，云端发布到 down/&lt;目标guid&gt;，两个方向的载荷相同：
 * guid、设备类型、目标guid 各为1字节长度+ASCII(长度0为null)，cmd 2字节大端，其余为数据包内容
 */
public class DefaultPublishMessageTranslator extends PublishMessageTranslator {

	public static final String UP_TOPIC_PREFIX = "up/";

	public static final String DOWN_TOPIC_PREFIX = "down/";

	public static PublishMessage createPublishMessage(DeviceDatapacket deviceDatapacket, QOSType qos) {
		byte[] guid = bytes(deviceDatapacket.getGuid());
		byte[] deviceType = bytes(deviceDatapacket.getDeviceType());
		byte[] targetGuid = bytes(deviceDatapacket.getTargetGuid());
		// duplicate() leaves the datapacket's own payload position untouched while its bytes are
		// copied in.
		ByteBuffer payload = deviceDatapacket.getPayload() == null ? ByteBuffer.allocate(0) : deviceDatapacket.getPayload().duplicate();
		// The 5 covers three length bytes and two cmd bytes; for example, guid 17, type 5, target
		// 17 and payload 10 give 5+17+5+17+10 = 54.
		ByteBuffer buf = ByteBuffer.allocate(5 + guid.length + deviceType.length + targetGuid.length + payload.remaining());
		buf.put((byte) guid.length).put(guid).put((byte) deviceType.length).put(deviceType)
				.put((byte) targetGuid.length).put(targetGuid).putShort((short) deviceDatapacket.getCmd()).put(payload).flip();
		return new PublishMessage(DOWN_TOPIC_PREFIX + deviceDatapacket.getTargetGuid(), qos, buf);
	}

	public static DeviceDatapacket toDeviceDatapacket(ByteBuffer buf) {
		String guid = string(buf);
		String deviceType = string(buf);
		String targetGuid = string(buf);
		// The mask reads cmd as unsigned, so bytes FF FF give 65535 rather than -1.
		int cmd = buf.getShort() & 0xFFFF;
		// slice shares the remaining bytes as the packet payload, starting at position 0.
		return new DeviceDatapacket(guid, deviceType, targetGuid, cmd, buf.slice());
	}

	private static byte[] bytes(String str) {
		return str == null ? new byte[0] : str.getBytes(StandardCharsets.US_ASCII);
	}

	private static String string(ByteBuffer buf) {
		// The length byte is masked to 0–255, so 0xC8 means 200, not -56.
		byte[] bytes = new byte[buf.get() & 0xFF];
		buf.get(bytes);
		// A zero length decodes to null, matching bytes, which writes null with length 0.
		return bytes.length == 0 ? null : new String(bytes, StandardCharsets.US_ASCII);
	}
}
