/*
 * Defines the packet coded "LG": unpack skips a four-byte prefix, reads the next eleven bytes as
 * an ASCII device code and stores it under "deviceCode", while pack returns an empty array.
 */
package com.valdanix.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class Packet0xLG extends AbstractPacket {
    public Packet0xLG() {
        super("LG");
    }

    public byte[] pack() {
        return ByteUtil.EMPTY_BYTE;
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        buf.skipBytes(4);
        byte[] tmpBytes = new byte[11];
        // Netty's readBytes throws if fewer than fifteen bytes were supplied.
        buf.readBytes(tmpBytes);
        String deviceCode = ByteUtil.getAsciiString(tmpBytes);
        super.put("deviceCode", deviceCode);
    }
}
