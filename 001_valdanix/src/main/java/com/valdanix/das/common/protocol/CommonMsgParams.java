/*
 * Gives protocol code one shared string key for message data content.
 */
package com.valdanix.das.common.protocol;

public interface CommonMsgParams {
	
	/**
	 * 消息的数据内容
	 */
	public static final String DATA_CONTENT = "dataContent";
}
