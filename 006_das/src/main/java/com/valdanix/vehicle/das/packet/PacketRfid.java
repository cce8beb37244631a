/*
 * Decodes an 18-byte RFID block into tag, antenna, signal strength and read count; the header
 * bytes are not checked here.
 */
package com.valdanix.vehicle.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * RFID数据块，18字节：
 * 0-2 协议头 11 52 46；3-14 标签号(12字节，转大写十六进制)；15 天线号；16 信号强度；17 读取次数
 */
public class PacketRfid {

	public static final byte[] HEADER = { 0x11, 0x52, 0x46 };

	private final Map<String, Object> paramMap = new HashMap<>();

	public void unpack(byte[] bytes) {
		// Bytes 3 to 14 become 24 hex characters; bytes 1 to 12 give 0102030405060708090A0B0C.
		paramMap.put("rfidTag", ByteUtil.bytesToHexString(Arrays.copyOfRange(bytes, 3, 15)));
		// Masking keeps each value between 0 and 255, so 0xC8 reads as 200. An array shorter than
		// 18 bytes throws here.
		paramMap.put("rfidAntenna", bytes[15] & 0xFF);
		paramMap.put("rfidRssi", bytes[16] & 0xFF);
		paramMap.put("rfidReadCount", bytes[17] & 0xFF);
	}

	public Map<String, Object> getParamMap() {
		return paramMap;
	}
}
