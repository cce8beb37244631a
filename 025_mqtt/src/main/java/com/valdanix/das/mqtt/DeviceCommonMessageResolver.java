/*
 * Handles raw device packets that arrive over MQTT and command requests coming from the cloud
 * side, and runs firmware OTA transfers. Incoming packets are routed by cmd to handlers. Each
 * handler either forwards a parsed message through DeviceMessageSender or builds a reply packet
 * and publishes it through DefaultPublishMessageTranslator and MqttProtocolProcessor. Neither
 * resolver method returns results; they always return empty lists. OTA state is kept per guid in
 * deviceOtaProcessStatusCache. handleDevCmdReqOta cuts the decoded image into frames and sends
 * them. handleDevCmdRespOta moves a transfer forward on each device reply, and at the end clears
 * the entry and updates the status field in the central cache.
 */
package com.valdanix.das.mqtt;

import com.google.common.base.Charsets;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.BaseEncoding;
import com.valdanix.common.util.ByteUtils;
import com.valdanix.das.config.DasConfig;
import com.valdanix.das.constant.DeviceCommonEvent;
import com.valdanix.das.constant.DeviceCommonResultRC;
import com.valdanix.das.core.DeviceMessageResolver;
import com.valdanix.das.core.DeviceMessageSender;
import com.valdanix.das.dto.SensorData;
import com.valdanix.das.mqtt.message.AbstractMessage;
import com.valdanix.das.mqtt.message.PublishMessage;
import com.valdanix.das.mqtt.processor.MqttProtocolProcessor;
import com.valdanix.das.mqtt.translator.DefaultPublishMessageTranslator;
import com.valdanix.das.mqtt.util.CloudUtil;
import com.valdanix.das.mqtt.util.DeviceOtaStatus;
import com.valdanix.das.msg.DeviceAttributeMessage;
import com.valdanix.das.msg.DeviceCmdReqMessage;
import com.valdanix.das.msg.DeviceCmdRespMessage;
import com.valdanix.das.msg.DeviceEventMessage;
import com.valdanix.das.msg.DeviceInfoMessage;
import com.valdanix.das.msg.DeviceLogMessage;
import com.valdanix.das.msg.DeviceMessage;
import com.valdanix.das.util.CentralCacheKeyUtil;
import com.valdanix.das.util.DeviceDatapacket;
import com.valdanix.das.util.DeviceUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceCommonMessageResolver extends DeviceMessageResolver{
	public static final Logger LOG = LoggerFactory.getLogger(DeviceCommonMessageResolver.class);

	@Autowired
	private DasConfig dasConfig;
	@Autowired
	private MqttProtocolProcessor mqttProtocolProcessor;
	@Autowired
	private DeviceMessageSender deviceMessageSender;
	/**
	 * An OTA entry expires 30 seconds after its last read or write, so a per-frame transfer stops
	 * if the device does not reply within that time. While an entry exists, it also blocks a
	 * second OTA request for the same guid.
	 */
	private Cache<String, DeviceOtaProcessStatus> deviceOtaProcessStatusCache =  CacheBuilder.newBuilder().maximumSize(100000).expireAfterAccess(30, TimeUnit.SECONDS).build();
	
	public List<String> getDeviceTypeList(){
		// Returns a list with a single element: the cloud type.
		return Lists.newArrayList(CloudUtil.getCloudType());
	}
	
	
	@Override
	public List<DeviceMessage> resolverDeviceDatapacket(DeviceDatapacket deviceDatapacket){
		int cmd = deviceDatapacket.getCmd();
		// Any cmd not listed here is ignored. The handlers send their output directly, which is
		// why the method returns an empty list.
		switch (cmd) {
		case 32:
			handleDevNotifyDevInfo(deviceDatapacket);
			break;
		case 57:
			handleReportSensorData(deviceDatapacket);
			break;
		case 65:
			handleDevCmdReqSyncTime(deviceDatapacket);
			break;
		case 68:
			handleDevCmdRespOta(deviceDatapacket);
			break;
		case 69:
			handleDevNotifyOtaSuccess(deviceDatapacket);
			break;
		
		default:
			break;
		}
		return Lists.newArrayList();
	}
	
	/**
	 * Fields are read in order as the buffer position moves forward: MAC bytes, then guid bytes,
	 * then one version byte. A payload that is too short throws BufferUnderflowException.
	 */
	private void handleDevNotifyDevInfo(DeviceDatapacket deviceDatapacket){
		ByteBuffer payLoad = deviceDatapacket.getPayload();
		byte[] macDatas = new byte[DeviceUtil.DEV_MAC_LENGTH];
		payLoad.get(macDatas);
		String mac = ByteUtils.toString(macDatas, 0, DeviceUtil.DEV_MAC_LENGTH);
		byte[] guidDatas = new byte[DeviceUtil.DEV_GUID_LENGTH];
		payLoad.get(guidDatas);
		String guid = ByteUtils.toString(guidDatas, 0, DeviceUtil.DEV_GUID_LENGTH);
		
		// ByteBuffer.get returns a signed byte, so a version byte of 0xC8 becomes -56.
		int version = payLoad.get();
		DeviceInfoMessage deviceInfo = new DeviceInfoMessage();
		deviceInfo.setMac(mac);
		deviceInfo.setGuid(guid);
		// A device that reports its own info is treated as its own master, so guid and masterGuid
		// are the same.
		deviceInfo.setMasterGuid(guid);
		deviceInfo.setVersion(version);
		deviceMessageSender.sendDeviceMessage(deviceInfo);
	}

	private void handleDevCmdReqSyncTime(DeviceDatapacket deviceDatapacket){
		// The reply is sent with cmd 66. The source is the cloud guid and the target is the guid
		// of the requesting device.
		DeviceDatapacket respDatapacket = new DeviceDatapacket();
		respDatapacket.setCmd(66);
		respDatapacket.setDeviceType(deviceDatapacket.getDeviceType());
		respDatapacket.setGuid(CloudUtil.getCloudGuid());
		respDatapacket.setMasterGuid(deviceDatapacket.getMasterGuid());
		respDatapacket.setTargetGuid(deviceDatapacket.getGuid());
		DateTime dateTime = DateTime.now();
		// The 8 bytes are one leading zero byte followed by seven time fields, each cut down to a
		// single byte. Joda reports day of week as 1 for Monday through 7 for Sunday.
		ByteBuffer payload = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		/*
		 * toDO设置返回值
		 */
		payload.put((byte)0); 
		payload.put((byte)dateTime.getSecondOfMinute());
		payload.put((byte)dateTime.getMinuteOfHour());
		payload.put((byte)dateTime.getHourOfDay());
		payload.put((byte)dateTime.getDayOfMonth());
		payload.put((byte)dateTime.getMonthOfYear());
		// getYearOfCentury keeps only the last two digits of the year, which fits in one byte.
		payload.put((byte)dateTime.getYearOfCentury());
		payload.put((byte)dateTime.getDayOfWeek());
		// flip moves position back to 0 and sets limit to 8, so the translator reads exactly the
		// bytes written here.
		payload.flip();
		respDatapacket.setPayload(payload);
		PublishMessage publishMessage = DefaultPublishMessageTranslator.createPublishMessage(respDatapacket, AbstractMessage.QOSType.MOST_ONE);
		mqttProtocolProcessor.dealMessagePublish(publishMessage);
	}
	
	private void handleReportSensorData(DeviceDatapacket deviceDatapacket){
		String deviceGuid = deviceDatapacket.getGuid();
		ByteBuffer payload = deviceDatapacket.getPayload();
		// These first 7 payload bytes are kept and sent back unchanged in the reply.
		byte[] timeBytes = new byte[7];
		payload.get(timeBytes);
		//toDO 解析参考协议
		int sensorCount = payload.get();
		Map<String,Object> dataMap = Maps.newHashMap();
		// placeholder sensor entry
		SensorData sensorData = new SensorData(DateTime.now().getMillis(),"111111",1, true, "ABCDEFG".getBytes());
		dataMap.put("111111",sensorData);
		DeviceAttributeMessage attrMsg = new DeviceAttributeMessage();
		attrMsg.setMasterGuid(deviceGuid);
		attrMsg.setGuid(deviceGuid);
		attrMsg.setDeviceType(deviceDatapacket.getDeviceType());
		attrMsg.setAttributeType(1); //toDO attributeType定义
		attrMsg.setParamMap(dataMap);
		deviceMessageSender.sendDeviceMessage(attrMsg);
		
		// The reply uses cmd 58. Its payload is one zero byte plus the 7 echoed time bytes, which
		// is 8 bytes and fills the buffer exactly.
		DeviceDatapacket respDatapacket = new DeviceDatapacket();
		respDatapacket.setCmd(58);
		respDatapacket.setDeviceType(deviceDatapacket.getDeviceType());
		respDatapacket.setGuid(CloudUtil.getCloudGuid());
		respDatapacket.setMasterGuid(deviceDatapacket.getMasterGuid());
		respDatapacket.setTargetGuid(deviceDatapacket.getGuid());
		payload = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		/*
		 * toDO设置返回值
		 */
		payload.put((byte)0); 
		payload.put(timeBytes);
		payload.flip();
		respDatapacket.setPayload(payload);
		PublishMessage publishMessage = DefaultPublishMessageTranslator.createPublishMessage(respDatapacket, AbstractMessage.QOSType.MOST_ONE);
		mqttProtocolProcessor.dealMessagePublish(publishMessage);
	}
	
	@Override
	public List<DeviceDatapacket> resolverDeviceMessage(DeviceMessage deviceMessage){
		// Only command requests are handled. Any other message type, and any cmd other than 67,
		// produces no packets.
		if(!(deviceMessage instanceof DeviceCmdReqMessage)){
			return Lists.newArrayList();
		}
		DeviceCmdReqMessage deviceCmdReqMessage = (DeviceCmdReqMessage)deviceMessage;
		int cmd = deviceCmdReqMessage.getCmd();
		switch (cmd) {
		case 67:
			handleDevCmdReqOta(deviceCmdReqMessage);
			break;
		default:
			break;
		}
		return Lists.newArrayList();
	}

	/**
	 * Builds a packet from the request's source guid to its target device. The payload is the "dn"
	 * bytes, then one length byte, then the "bid" bytes, all UTF-8. For example, dn "AB" and bid
	 * "xyz" give 2+1+3 = 6 bytes. A missing "dn" or "bid" throws NullPointerException.
	 */
	private void handleDeviceCmdReqFactoryInit(DeviceCmdReqMessage deviceCmdReqMessage){
		DeviceDatapacket deviceDatapacket = new DeviceDatapacket();
		deviceDatapacket.setCmd(deviceCmdReqMessage.getCmd());
		deviceDatapacket.setDeviceType(deviceCmdReqMessage.getDeviceType());
		deviceDatapacket.setGuid(deviceCmdReqMessage.getSourceGuid());
		deviceDatapacket.setTargetGuid(deviceCmdReqMessage.getGuid());
		String deviceNum = (String)deviceCmdReqMessage.getParamMap().get("dn");
		byte[] dnBytes = deviceNum.getBytes(Charsets.UTF_8);
		String deviceBid = (String)deviceCmdReqMessage.getParamMap().get("bid");
		byte[] bidBytes = deviceBid.getBytes(Charsets.UTF_8);
		ByteBuffer payload = ByteBuffer.allocate(dnBytes.length+1+bidBytes.length);
		// Only bid has a length prefix, and that prefix is cast to a byte, so a bid of 300 bytes
		// is recorded as length 44.
		payload.put(dnBytes).put((byte)bidBytes.length).put(bidBytes).flip();
		deviceDatapacket.setPayload(payload);
		PublishMessage publishMessage =  DefaultPublishMessageTranslator.createPublishMessage(deviceDatapacket, AbstractMessage.QOSType.MOST_ONE);
		mqttProtocolProcessor.dealMessagePublish(publishMessage);
	}
	
	private void handleDeviceCloudPushMessage(DeviceCmdReqMessage deviceCmdReqMessage){
		DeviceDatapacket deviceDatapacket = new DeviceDatapacket();
		deviceDatapacket.setCmd(deviceCmdReqMessage.getCmd());
		deviceDatapacket.setDeviceType(deviceCmdReqMessage.getDeviceType());
		deviceDatapacket.setGuid(deviceCmdReqMessage.getSourceGuid());
		deviceDatapacket.setTargetGuid(deviceCmdReqMessage.getGuid());
		String dataString =  (String)deviceCmdReqMessage.getParamMap().get("pushMessage");
		// wrap uses the encoded bytes as they are, with position 0 and limit equal to their
		// length, so no flip is needed.
		ByteBuffer payload = ByteBuffer.wrap(dataString.getBytes(Charsets.UTF_8));
		deviceDatapacket.setPayload(payload);
		PublishMessage publishMessage =  DefaultPublishMessageTranslator.createPublishMessage(deviceDatapacket, AbstractMessage.QOSType.MOST_ONE);
		mqttProtocolProcessor.dealMessagePublish(publishMessage);
	}
	
	private void  handleDevNotifyOtaSuccess(DeviceDatapacket deviceDatapacket){
		String otaStatusKey = CentralCacheKeyUtil.getDeviceOtaStatusKey(deviceDatapacket.getGuid());
		// Sets the "status" field of the device's OTA map in the central cache to "0", then sends
		// the success event to the cloud side.
		dasConfig.getCcs().updateMapField(otaStatusKey, "status", String.valueOf(0));
		DeviceEventMessage deviceEventMessage = new DeviceEventMessage();
		deviceEventMessage.setCode(DeviceCommonEvent.DEVICE_OTA_SUCCESS);
		deviceEventMessage.setDeviceType(deviceDatapacket.getDeviceType());
		deviceEventMessage.setGuid(deviceDatapacket.getGuid());
		deviceEventMessage.setMasterGuid(deviceDatapacket.getMasterGuid());
		deviceMessageSender.sendDeviceMessage(deviceEventMessage);
	}
	
	private void handleDevCmdRespOta(DeviceDatapacket deviceDatapacket){
		String guid = deviceDatapacket.getGuid();
		String deviceType = deviceDatapacket.getDeviceType();
		ByteBuffer payload = deviceDatapacket.getPayload();
		// The first payload byte is the device's result code, and it decides the branch below.
		int rc = ByteUtils.toInt(payload.get());
		switch (rc) {
		case DeviceCommonResultRC.SUCCESS: //0代表接收数据正常
			// The device type's own resolver chooses the reply mode. In per-frame mode each
			// success triggers the next frame. In last-package mode every frame was already sent,
			// so one success ends the transfer.
			int respType = DeviceMessageResolver.getDeviceResolver(deviceType).getOtaRespType();
			if(respType==DeviceMessageResolver.OTA_RESP_EACH_PACKAGE){
				DeviceOtaProcessStatus deviceOtaProcessStatus = deviceOtaProcessStatusCache.getIfPresent(guid);
				// If there is no entry, because the transfer was never started, has expired, or
				// has already finished, the reply is ignored.
				if(deviceOtaProcessStatus == null){
					return;
				}
				int frameLength = DeviceMessageResolver.getDeviceResolver(deviceType).getOtaFrameLength();
				int totalLength = deviceOtaProcessStatus.getTotalLength();
				int totalCount = deviceOtaProcessStatus.getTotalCount();
				int currentPackage = deviceOtaProcessStatus.getCurrentPackage();
				// currentPackage counts frames already sent. When it equals totalCount, this
				// success acknowledges the last frame.
				if(currentPackage == totalCount){
					handleDeviceOtaSendDataSuccess(deviceDatapacket);
					return;
				}
				int packageLength = frameLength;
				// The last frame carries only the remainder. With totalLength 1000 and frameLength
				// 256, totalCount is 4 and frame index 3 carries 1000-768 = 232 bytes.
				if(currentPackage == totalCount-1){
					packageLength = totalLength - currentPackage*frameLength;
				}
				// The 4-byte little-endian header holds two shorts: totalCount, then the 1-based
				// number of this frame.
				ByteBuffer otaPayload = ByteBuffer.allocate(packageLength+4).order(ByteOrder.LITTLE_ENDIAN);
				otaPayload.putShort((short)totalCount);
				currentPackage++;
				otaPayload.putShort((short)currentPackage);
				otaPayload.put(deviceOtaProcessStatus.getOtaDatas(), (currentPackage-1)*frameLength, packageLength);
				otaPayload.flip();
				deviceOtaProcessStatus.setCurrentPackage(currentPackage);
				// The updated object is put back so that the next device reply reads the new
				// count.
				deviceOtaProcessStatusCache.put(guid, deviceOtaProcessStatus);
				// Following frames use cmd 67, the same cmd the original request used to start the
				// transfer.
				DeviceDatapacket nextPackage = new DeviceDatapacket(CloudUtil.getCloudGuid(), deviceType, guid, 67, otaPayload);
				PublishMessage publishMessage =  DefaultPublishMessageTranslator.createPublishMessage(nextPackage, AbstractMessage.QOSType.MOST_ONE);
				mqttProtocolProcessor.dealMessagePublish(publishMessage);
			}else if(respType==DeviceMessageResolver.OTA_RESP_LAST_PACKAGE){
				handleDeviceOtaSendDataSuccess(deviceDatapacket);
			}
			break;
		case DeviceCommonResultRC.FAILED: //1代表失败
		case DeviceCommonResultRC.DATAPACKET_ERROR: //未tar包ota固件升级
		case DeviceCommonResultRC.DATA_CHECK_ERROR: //tar包数据丢失
			// A failure code removes the transfer state and sends the code on to the cloud side.
			// Any code not listed falls to default and changes nothing, so the entry stays until
			// it expires.
			deviceOtaProcessStatusCache.invalidate(guid);
			sendDeviceOtaCmdRespMessage(deviceDatapacket, rc);
			LOG.warn("device ota failed for guid:{} and rc:{}", guid, rc);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The transfer is finished: the cache entry is removed, the central cache status is set to
	 * "4", and a cmd 68 response with SUCCESS is sent.
	 */
	private void handleDeviceOtaSendDataSuccess(DeviceDatapacket deviceDatapacket){
		String guid = deviceDatapacket.getGuid();
		deviceOtaProcessStatusCache.invalidate(guid);
		String otaStatusKey = CentralCacheKeyUtil.getDeviceOtaStatusKey(guid);
		dasConfig.getCcs().updateMapField(otaStatusKey, "status", String.valueOf(4));
		sendDeviceOtaCmdRespMessage(deviceDatapacket, DeviceCommonResultRC.SUCCESS);
	}
	
	/**
	 * The cmd 68 response carries rc under the "rc" key. Its guids, device type and target are
	 * copied from the device packet.
	 */
	private void sendDeviceOtaCmdRespMessage(DeviceDatapacket deviceDatapacket, int rc){
		DeviceCmdRespMessage deviceCmdRespMessage = new DeviceCmdRespMessage();
		deviceCmdRespMessage.setCmd(68);
		deviceCmdRespMessage.setDeviceType(deviceDatapacket.getDeviceType());
		deviceCmdRespMessage.setGuid(deviceDatapacket.getGuid());
		deviceCmdRespMessage.setMasterGuid(deviceDatapacket.getMasterGuid());
		deviceCmdRespMessage.setTargetGuid(deviceDatapacket.getTargetGuid());
		Map<String,Object> paramMap = new HashMap<String, Object>();
		paramMap.put("rc", rc);
		deviceCmdRespMessage.setParamMap(paramMap);
		deviceMessageSender.sendDeviceMessage(deviceCmdRespMessage);
	}
	
	private void  handleDevCmdReqOta(DeviceCmdReqMessage deviceCmdReqMessage){
		String guid = deviceCmdReqMessage.getGuid();
		// An entry for this guid means a transfer is already running or reserved, so a duplicate
		// request is ignored.
		if(deviceOtaProcessStatusCache.getIfPresent(guid)!=null){
			return;
		}
		// This entry, with status 2 and no data, reserves the guid before decoding, so a
		// concurrent request is turned away.
		deviceOtaProcessStatusCache.put(guid, new DeviceOtaProcessStatus(0, 0, 0, 2, null));
		String strOtaData = (String)deviceCmdReqMessage.getParamMap().get("otaData");
		// Input that is not valid base64 throws IllegalArgumentException after the reservation has
		// been made.
		byte[] otaDatas = BaseEncoding.base64().decode(strOtaData);
		// An empty image returns here, and the reservation stays until it expires after 30 seconds
		// without access.
		if(otaDatas.length == 0){
			return;
		}
		int cmd = deviceCmdReqMessage.getCmd();
		String deviceType = deviceCmdReqMessage.getDeviceType();
		int totalLength = otaDatas.length;
		int frameLength = DeviceMessageResolver.getDeviceResolver(deviceType).getOtaFrameLength();
		// This is ceiling division: 1000 bytes with 256-byte frames gives 3 + 1 = 4 frames, while
		// 1024 bytes gives exactly 4. The value is held as a short because the header field is two
		// bytes.
		short totalCount = (short)(totalLength/frameLength + (totalLength%frameLength==0?0:1));
		short currentPackage =0;
		switch (DeviceMessageResolver.getDeviceResolver(deviceType).getOtaRespType()) {
		case DeviceMessageResolver.OTA_RESP_LAST_PACKAGE:
			// In last-package mode every frame is published back to back without waiting for the
			// device to reply.
			while(currentPackage <totalCount){
				int packageLength = frameLength;
				if(currentPackage == totalCount-1){
					packageLength = totalLength - currentPackage*frameLength;
				}
				ByteBuffer payload = ByteBuffer.allocate(packageLength+4).order(ByteOrder.LITTLE_ENDIAN);
				payload.putShort(totalCount);
				currentPackage++;
				payload.putShort(currentPackage);
				payload.put(otaDatas, (currentPackage-1)*frameLength, packageLength);
				payload.flip();
				DeviceDatapacket deviceDatapacket = new DeviceDatapacket(CloudUtil.getCloudGuid(), deviceType, guid, cmd, payload);
				PublishMessage publishMessage =  DefaultPublishMessageTranslator.createPublishMessage(deviceDatapacket, AbstractMessage.QOSType.MOST_ONE);
				mqttProtocolProcessor.dealMessagePublish(publishMessage);
			}
			break;
		// In per-frame mode only frame 1 is sent here. handleDevCmdRespOta sends each later frame
		// when the device acknowledges the one before.
		case DeviceMessageResolver.OTA_RESP_EACH_PACKAGE:
			int packageLength = frameLength;
			// A single-frame image is sent at its real length. Otherwise the first frame is a full
			// frameLength.
			if(totalCount == 1){
				packageLength = totalLength;
			}
			ByteBuffer payload = ByteBuffer.allocate(packageLength+4).order(ByteOrder.LITTLE_ENDIAN);
			payload.putShort(totalCount);
			currentPackage++;
			payload.putShort(currentPackage);
			payload.put(otaDatas, 0, packageLength);
			payload.flip();
			DeviceDatapacket deviceDatapacket = new DeviceDatapacket(CloudUtil.getCloudGuid(), deviceType, guid, cmd, payload);
			PublishMessage publishMessage =  DefaultPublishMessageTranslator.createPublishMessage(deviceDatapacket, AbstractMessage.QOSType.MOST_ONE);
			mqttProtocolProcessor.dealMessagePublish(publishMessage);
			break;
		default:
			break;
		}
		// Replaces the placeholder with the real transfer state. currentPackage is the number of
		// frames already sent: totalCount for type 0, and 1 for type 1.
		deviceOtaProcessStatusCache.put(guid, new DeviceOtaProcessStatus(totalLength,totalCount,currentPackage,
				3, otaDatas));
		// The central cache entry records the requester's source guid with status 3 and is given
		// an expire time of 180.
		String otaStatusKey = CentralCacheKeyUtil.getDeviceOtaStatusKey(guid);
		DeviceOtaStatus deviceOtaStatus = new DeviceOtaStatus(deviceCmdReqMessage.getSourceGuid(), 3);
		dasConfig.getCcs().putObjectWithExpireTime(otaStatusKey, deviceOtaStatus, 180L);
	}
	
	/**
	 * Holds the OTA state for one device. otaDatas is the full decoded image, and frames are
	 * sliced from it by index. Because the class is not static, each instance keeps a reference to
	 * the resolver that created it.
	 */
	public class DeviceOtaProcessStatus{
		private int totalLength;
		private int totalCount;
		private int currentPackage;
		/**
		 * Set to 2 for a reserved entry and to 3 once frames have been sent.
		 */
		private int status;
		private byte[] otaDatas;
	
		public DeviceOtaProcessStatus(int totalLength, int totalCount, int currentPackage, int status, byte[] otaDatas) {
			this.totalLength = totalLength;
			this.totalCount = totalCount;
			this.currentPackage = currentPackage;
			this.status = status;
			this.otaDatas = otaDatas;
		}

		public int getTotalLength() {
			return totalLength;
		}

		public void setTotalLength(int totalLength) {
			this.totalLength = totalLength;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		public int getCurrentPackage() {
			return currentPackage;
		}

		public void setCurrentPackage(int currentPackage) {
			this.currentPackage = currentPackage;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public byte[] getOtaDatas() {
			return otaDatas;
		}
		
		public void setOtaDatas(byte[] otaDatas) {
			this.otaDatas = otaDatas;
		}
		
	}
	
	
	/**
	 * Reads one version byte and one log-type byte, then takes every remaining payload byte as a
	 * UTF-8 message and forwards it as a DeviceLogMessage.
	 */
	private void handleDeviceNotifyLog(DeviceDatapacket deviceDatapacket){
		ByteBuffer payload = deviceDatapacket.getPayload();
		int deviceVersion = ByteUtils.toInt(payload.get());
		int logType = ByteUtils.toInt(payload.get());
		byte[] msgBytes = new byte[payload.remaining()];
		payload.get(msgBytes);
		String logMsg = new String(msgBytes, Charsets.UTF_8);
		DeviceLogMessage deviceLogMessage = new DeviceLogMessage();
		deviceLogMessage.setDeviceType(deviceDatapacket.getDeviceType());
		deviceLogMessage.setDeviceVersion(deviceVersion);
		deviceLogMessage.setGuid(deviceDatapacket.getGuid());
		deviceLogMessage.setLogType(logType);
		deviceLogMessage.setLogMsg(logMsg);
		deviceMessageSender.sendDeviceMessage(deviceLogMessage);
	}
}
