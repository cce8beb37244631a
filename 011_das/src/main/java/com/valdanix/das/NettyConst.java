/*
 * Shared constants: names for Netty pipeline handlers and the lower and upper idle-time bounds.
 */
package com.valdanix.das;

public class NettyConst {
	public static final String IDLE_STATE_HANDLER_NAME = "idleStateHandler";
	public static final String LOG_HANDLER_NAME = "logHandler";
	public static final String INBOUND_MSG_HANDLER_NAME = "inboundMsgHandler";

	public static final int MIN_IDLETIME = 30; //s
	/**
	 * 60 * 60 gives 3600 seconds, one hour.
	 */
	public static final int MAX_IDLETIME = 60 * 60; //s
}
