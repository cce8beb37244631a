/*
 * Resolves upstream frames into device messages. bufToMsg runs FrameCodec's length-based wrap,
 * then onDecodeMsg loads a packet class named after the frame's code by reflection and unpacks the
 * bytes into a parameter map. From that map it builds messages addressed from the DTU to the
 * cloud. A login yields a connection message followed by a device message, while heartbeats and
 * RFID frames yield one device message each.
 */
package com.valdanix.das;

import com.google.common.collect.Lists;
import com.valdanix.das.common.BusinessDataEnum;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.packet.AbstractPacket;
import com.valdanix.common.model.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * 上行报文解析
 */
@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {
    private static final Logger LOGGER = LoggerFactory.getLogger(MsgResolver.class);

    @Autowired
    private DasConfig dasConfig;

    @Override
    public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
        List<IMsg> list = null;

        // Any exception during decoding is logged and swallowed, so the caller gets null instead
        // of an error. An unknown packet class gives an empty list instead.
        try {
            list = super.decode(ctx, buf);
        }

        catch (Exception e) {
            LOGGER.error(e.toString());
        }

        return list;
    }

    @Override
    public ByteBuffer msgToBuf(IMsg msg) {
        return null;
    }

    @Override
    protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap) {
        List<IMsg> msgList = Lists.newArrayList();
        String msgCode = wrap.getFunCode();

        byte[] data = wrap.getData();

        AbstractPacket bPacket = unPackByMsgCode(msgCode, data);

        if (bPacket == null) {
            return msgList;
        }

        Map<String, Object> paramMap = bPacket.getParamMap();

        String deviceCode = null;
        // Only a login frame carries its own device code in the unpacked parameters. Other frames
        // take it from NettyUtil.getClientId for the channel.
        if (msgCode.equalsIgnoreCase("LG")) {

            deviceCode = (String) paramMap.get("deviceCode");
        } else {

            deviceCode = NettyUtil.getClientId(ctx.channel());
        }

        switch (msgCode) {
        // The connection message is added first, so it precedes the login's device message in the
        // returned list.
        case "LG":
            // 1.添加connection状态msg
            addDeviceConnectionMsg(ctx, deviceCode, msgList);
            // 2.添加登录信息msg
            addDeviceMsg(msgList, deviceCode, msgCode, paramMap, null);
            break;
        case "HB":
            // 1.添加心跳msg
            addDeviceMsg(msgList, deviceCode, msgCode, paramMap, null);
            break;
        case "RfidYn":
            addDeviceMsg(msgList, deviceCode, msgCode, paramMap, BusinessDataEnum.VEHICLE_RFID);
            break;
        default:
            break;
        }
        return msgList;
    }

    /**
     * Builds one DeviceMsg with the packet's parameter map as params. The tag is set only when a
     * business type is given, which here is just the RFID case.
     */
    private void addDeviceMsg(List<IMsg> msgList, String deviceCode, String msgCode, Map<String, Object> paramMap, BusinessDataEnum e) {
        DeviceMsg dMsg = new DeviceMsg();
        dMsg.setMsgCode(msgCode);
        dMsg.setParams(paramMap);
        dMsg.setSourceDevice("SCDTU", deviceCode);
        dMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        if (e != null) {
            dMsg.setTag(e.name());
        }
        msgList.add(dMsg);
    }

    /**
     * Marks the device connected and records this node's id from DasConfig and the channel's
     * remote IP.
     */
    private void addDeviceConnectionMsg(ChannelHandlerContext ctx, String deviceCode, List<IMsg> msgList) {
        DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
        dcMsg.setSourceDevice("SCDTU", deviceCode);
        dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        dcMsg.setConnected(true);
        dcMsg.setDasNodeId(dasConfig.getDasNodeId());
        dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));
        msgList.add(dcMsg);
    }

    private AbstractPacket unPackByMsgCode(String msgCode, byte[] bytes) {

        AbstractPacket bPacket = getPacketInstance(msgCode);

        if (bPacket == null) {
            LOGGER.error("packet instance is null");
            return null;
        }

        bPacket.unpack(bytes);
        return bPacket;
    }

    /**
     * 按消息码反射创建报文对象
     * 
     * @param msgCode
     * @return AbstractPacket，创建失败时为null
     */
    private AbstractPacket getPacketInstance(String msgCode) {

        AbstractPacket bPacket = null;
        String packageName = AbstractPacket.class.getPackage().getName();
        // Example: code RfidYn resolves to class Packet0xRfidYn in AbstractPacket's package.
        String className = packageName + ".Packet0x" + msgCode;
        try {
            // A missing class, no usable no-arg constructor, or a class that is not an
            // AbstractPacket all end in the catch, leaving null.
            bPacket = (AbstractPacket) Class.forName(className).newInstance();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return bPacket;
    }
}
