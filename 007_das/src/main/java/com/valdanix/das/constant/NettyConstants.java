/*
 * Defines the channel attribute keys under which each connection stores its client id and device
 * type strings.
 */
package com.valdanix.das.constant;

import io.netty.util.AttributeKey;

/**
 * channel上保存的设备属性
 */
public class NettyConstants {

	public static final AttributeKey<String> ATTR_CLIENTID = AttributeKey.valueOf("clientId");

	public static final AttributeKey<String> ATTR_DEVICE_TYPE = AttributeKey.valueOf("deviceType");
}
