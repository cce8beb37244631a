/*
 * Defines the packet coded "HB", which packs to an empty byte array and ignores every byte handed
 * to unpack.
 */
package com.valdanix.das.packet;

import com.valdanix.common.protocol.ByteUtil;

public class Packet0xHB extends AbstractPacket {
    public Packet0xHB() {
        super("HB");
    }

    public byte[] pack() {
        return ByteUtil.EMPTY_BYTE;
    }

    @Override
    public void unpack(byte[] bytes) {
    }
}
