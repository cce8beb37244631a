/*
 * pack builds a one-field list from the running number held in this packet. Parsing incoming data
 * is left entirely to BasePacket.
 */
package com.valdanix.das.gv320.packet;

import com.google.common.collect.Lists;

import java.util.List;

public class PacketSACK extends BasePacket {

    public PacketSACK() {
        super("SACK");
    }

    @Override
    public List<String> pack() {
        List<String> list = Lists.newArrayList();
        list.add(get("runnignNo"));
        return list;
    }

    @Override
    public void unpack(List<String> data) {
        super.unpack(data);
    }
}
