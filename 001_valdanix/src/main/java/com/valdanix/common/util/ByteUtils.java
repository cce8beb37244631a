/*
 * Decodes UTF-8 slices of byte arrays and reads single bytes as unsigned values.
 */
package com.valdanix.common.util;

import java.nio.charset.StandardCharsets;

public class ByteUtils {

    public static String toString(byte[] bytes, int offset, int length) {
        // The offset and length must lie inside the array, otherwise the String constructor
        // throws.
        return new String(bytes, offset, length, StandardCharsets.UTF_8);
    }

    /**
     * 无符号字节转int，例如(byte)0xFF为255
     */
    public static int toInt(byte b) {
        return b & 0xFF;
    }
}
