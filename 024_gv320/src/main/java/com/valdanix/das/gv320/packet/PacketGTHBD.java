/*
 * Reads the send time and running number from fixed fields 4 and 5. It packs a reply containing
 * only that stored running number.
 */
package com.valdanix.das.gv320.packet;

import com.google.common.collect.Lists;

import java.util.List;

public class PacketGTHBD extends BasePacket {

    public PacketGTHBD() {
        super("GTHBD");
    }

    @Override
    public List<String> pack() {
        List<String> list = Lists.newArrayList();

        list.add(get("runnignNo"));
        return list;
    }

    @Override
    public void unpack(List<String> data) {
        put("sendTime", data.get(4));
        put("runnignNo", data.get(5));
    }
}
