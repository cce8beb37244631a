/*
 * Declares a two-way conversion between byte buffers and message objects.
 */
package com.valdanix.das.simple;

import com.valdanix.das.msg.IMsg;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 简单协议解析器接口
 */
public interface ISimpleMsgResolver {

    /**
     * Returns a list, so one buffer can yield several messages.
     */
    List<IMsg> bufToMsg(ByteBuffer buf);

    ByteBuffer msgToBuf(IMsg message);
}
