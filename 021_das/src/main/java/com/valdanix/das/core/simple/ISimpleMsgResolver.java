/*
 * Converts between byte buffers and messages for the Netty encoder and decoder.
 */
package com.valdanix.das.core.simple;

import com.valdanix.das.msg.IMsg;

import java.nio.ByteBuffer;

public interface ISimpleMsgResolver {

	IMsg bufToMsg(ByteBuffer buf);
	
	ByteBuffer msgToBuf(IMsg msg);
}
