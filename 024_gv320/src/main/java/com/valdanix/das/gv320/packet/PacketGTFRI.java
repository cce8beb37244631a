/*
 * Handles GTFRI messages by keeping only the running number from the last field; pack returns
 * null.
 */
package com.valdanix.das.gv320.packet;

import java.util.List;

public class PacketGTFRI extends BasePacket {

    public PacketGTFRI() {
        super("GTFRI");
    }

    @Override
    public List<String> pack() {

        return null;
    }

    @Override
    public void unpack(List<String> data) {
        put("runnignNo", data.get(data.size() - 1));
    }

}
