/*
 * Returns this host's IP address as text.
 */
package com.valdanix.util.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtils {

    /**
     * 本机地址，无法解析时为127.0.0.1
     */
    public static String getLocalHost() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            // Falls back to the loopback address, so callers get a string instead of an exception.
            return "127.0.0.1";
        }
    }
}
