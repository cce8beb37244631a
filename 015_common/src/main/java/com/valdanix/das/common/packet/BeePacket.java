/*
 * Contract for packets that convert to and from raw byte arrays.
 */
package com.valdanix.das.common.packet;

public interface BeePacket {
    byte[] pack();
    void unpack(byte[] data);
    String getPacketId();
}
