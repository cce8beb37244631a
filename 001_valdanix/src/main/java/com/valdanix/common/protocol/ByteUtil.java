/*
 * Converts between byte arrays, ASCII text and uppercase hexadecimal strings.
 */
package com.valdanix.common.protocol;

import java.nio.charset.StandardCharsets;

/**
 * 字节数组与字符串之间的转换
 */
public class ByteUtil {

    public static final byte[] EMPTY_BYTE = new byte[0];

    public static String getAsciiString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    public static byte[] getBytes(String str) {
        return str.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * 字节数组转大写十六进制字符串，null转为空串
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking with 0xFF treats the byte as unsigned, so (byte)0xAB prints as AB and
                // not as a negative value.
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节数组，每两个字符一个字节
     */
    public static byte[] hexStringToBytes(String hex) {
        // An odd-length string drops its last character, and a null string throws. Each pair is
        // parsed in base 16, so "FF" gives 255, which the cast stores as -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
