/*
 * Decodes a sub-protocol payload made of an 18-byte RFID block, a 0x2B separator and a four-byte
 * little-endian time. unpack stores the raw bytes first, checks the three-byte header against
 * PacketRfid.HEADER, hands the 18-byte block to PacketRfid, merges that packet's parameters into
 * its own map, and finally converts the time to Unix milliseconds. pack returns an empty array.
 */
package com.valdanix.das.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.vehicle.das.packet.PacketRfid;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Packet0xRfidYn extends AbstractPacket {
    public static final Logger LOGGER = LoggerFactory.getLogger(Packet0xRfidYn.class);
    public static final byte BLANK = 0x2B;
    public Packet0xRfidYn(){super("RfidYn");}
    /**协议头:部标中物联网传感数据的表示法：RFID数据 ＋2B ＋UTC
     */
    public byte[] pack() {
        return ByteUtil.EMPTY_BYTE;
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        super.put("subProtocolContent",bytes);
        byte[] header = new byte[3];
        // getBytes reads without moving the reader index, so the header remains part of the 18
        // bytes passed to PacketRfid.
        buf.getBytes(buf.readerIndex(),header);
        if(!Arrays.equals(header,PacketRfid.HEADER)){
            LOGGER.warn("not a valid rfid packet");
            return;
        }
        super.put("subProtocolCode","Rfid");
        byte[] rfidBytes = new byte[18];
        buf.readBytes(rfidBytes);
        PacketRfid packet = new PacketRfid();
        packet.unpack(rfidBytes);
        super.getParamMap().putAll(packet.getParamMap());
        byte blank = buf.readByte();
        // If this separator is missing, the RFID fields are kept but no subProtocolTime is stored.
        if(blank != BLANK) return;
        // time field is little-endian, reverse into big-endian order
        byte[] timeByte = new byte[4];
        timeByte[3] = buf.readByte();
        timeByte[2] = buf.readByte();
        timeByte[1] = buf.readByte();
        timeByte[0] = buf.readByte();
        ByteBuf timeBuf = Unpooled.wrappedBuffer(timeByte);
        Long timeSeconds = timeBuf.readUnsignedInt();
        // seconds since 1900-01-01 shifted to the Unix epoch
        timeSeconds = timeSeconds - 2208988800L;
        super.put("subProtocolTime",timeSeconds*1000);
    }
}
