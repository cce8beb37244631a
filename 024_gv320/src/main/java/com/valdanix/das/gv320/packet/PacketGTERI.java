/*
 * Turns a split report into a list of per-fix maps under dataContent, plus the running number.
 * unpack reads the record count at field 7 and walks 12-field groups starting at field 8. It then
 * reads ACC status and a hex fuel value placed after the last group, and copies both into every
 * record map. pack defers to BasePacket.
 */
package com.valdanix.das.gv320.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PacketGTERI extends BasePacket {

    public PacketGTERI() {
        super("");
    }

    @Override
    public List<String> pack() {

        return super.pack();
    }

    @Override
    public void unpack(List<String> data) {

        String eriMark = data.get(4);
        // The running number is the last field; it is kept even when no record is parsed.
        put("runnignNo", data.get(data.size() - 1));
        //定位数据组数
        int num = Integer.parseInt(data.get(7));
        List<Map<String, Object>> gpsParamMapList = Lists.newArrayList();
        // Returning here leaves dataContent unset.
        if (num == 0) {
            //如果  <No. of GPS Records> = 0，表示没有定位数据，直接返回。
            return;
        }
        // This is the first field after the record groups. Records start at 8 and take 12 fields
        // each, so with num = 2 they fill 8..31, index is 32, status is at 37 and fuel is at 39.
        int index = 12 * num + 8;
        //设备ACC状态
        String status = data.get(index + 5);
        boolean ignition = false;
        // Any status beginning with "2" counts as ignition on; every other value leaves it false.
        if (status.startsWith("2")) {
            ignition = true;
        }

        //油量
        float oil = -99;
        // -99 means no reading. Only an exactly four-character hex value replaces it; otherwise
        // records get no remainVal.
        String oilStr = data.get(index + 7);
        if (oilStr.length() == 4) {
            byte[] bytes = ByteUtil.hexStringToBytes(oilStr);
            ByteBuf buf = Unpooled.wrappedBuffer(bytes);
            // The two bytes are read as a big-endian unsigned short scaled by 0.01, so "0190"
            // gives 400 and then 4.0.
            oil = buf.readUnsignedShort() * 0.01f;
        }

        for (int i = 0; i < num; i++) {
            Map<String, Object> gpsParamMap = Maps.newHashMap();
            //GPS定位信息是否有效(非0)
            if ("0".equals(data.get(8 + i * 12))) {
                gpsParamMap.put("gpsValid", false);
            } else {
                gpsParamMap.put("gpsValid", true);
            }
            //speed 速度
            gpsParamMap.put("gps_speed", data.get(9 + i * 12));
            //速度
            gpsParamMap.put("ct_speed", data.get(9 + i * 12));
            //direction  方向
            gpsParamMap.put("gps_direction", data.get(10 + i * 12));
            //altitude  海拔
            gpsParamMap.put("gps_altitude", data.get(11 + i * 12));
            //longitude 经度
            gpsParamMap.put("gps_longitude", data.get(12 + i * 12));
            //latitude 纬度
            gpsParamMap.put("gps_latitude", data.get(13 + i * 12));
            //acc状态
            gpsParamMap.put("ignition", ignition);
            //油量
            if (oil > -1) {
                gpsParamMap.put("remainVal", oil);
                gpsParamMap.put("remainUnit", "cm");
            }
            //Date, Format: yyyyMMddHHmmss
            String gpsTime = data.get(14 + i * 12);
            // The timestamp is parsed in the JVM default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                Date date = sdf.parse(gpsTime);
                // Stores epoch milliseconds shifted forward by 28,800,000 ms, which is eight
                // hours.
                gpsParamMap.put("gps_datetime", date.getTime() + 28800000L);
            } catch (ParseException e) {
                e.printStackTrace();
                // A bad timestamp drops every record, including ones already parsed, and sets no
                // dataContent.
                return;
            }
            gpsParamMapList.add(gpsParamMap);
        }
        super.put("dataContent", gpsParamMapList);
    }

}
