/*
 * Handles GTSTT messages: unpack keeps only the running number from the last field, and pack
 * defers to BasePacket.
 */
package com.valdanix.das.gv320.packet;

import java.util.List;

public class PacketGTSTT extends BasePacket {
    public PacketGTSTT() {
        super("GTSTT");
    }

    @Override
    public List<String> pack() {

        return super.pack();
    }

    @Override
    public void unpack(List<String> data) {
        put("runnignNo", data.get(data.size() - 1));
    }
}
