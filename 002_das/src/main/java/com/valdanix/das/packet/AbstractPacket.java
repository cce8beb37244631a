/*
 * Base class for packet codecs: subclasses fill the shared parameter map in unpack and build bytes
 * in pack.
 */
package com.valdanix.das.packet;

import java.util.HashMap;
import java.util.Map;

/**
 * 报文：unpack把字节解析到参数表，pack由参数表生成字节
 */
public abstract class AbstractPacket {

    private final String packetId;
    /**
     * getParamMap returns this live map, so callers can add entries directly, as Packet0xRfidYn
     * does with putAll.
     */
    private final Map<String, Object> paramMap = new HashMap<>();

    public AbstractPacket(String packetId) {
        this.packetId = packetId;
    }

    public abstract byte[] pack();

    public abstract void unpack(byte[] bytes);

    public String getPacketId() {
        return packetId;
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    public void put(String key, Object value) {
        paramMap.put(key, value);
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }
}
