/*
 * Device information message holding bid, MAC, version, status and a list of sub-devices; its
 * constructor sets the INFO type. The sub-device list is hidden from Jackson and exposed instead
 * as a JSON string through getSubDevices. equals compares two messages field by field, recursing
 * into the sub-devices in order.
 */
package com.valdanix.das.msg;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;
import com.valdanix.common.util.JsonUtils;

import java.util.List;

public class DeviceInfoMessage extends DeviceMessage{
	
	private String bid = "";
	
	private String mac = "";
	
	private int version;
	
	private int status;
	
	/**
	 * Ignored by Jackson, which picks up getSubDevices instead, so serialized output carries the
	 * list as a JSON string property named subDevices.
	 */
	@JsonIgnore
	private List<DeviceInfoMessage> subDeviceList = Lists.newLinkedList();
	
	public DeviceInfoMessage(){
		messageType = DeviceMessage.INFO;
	}
	
	
	
	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getSubDevices(){
		// A serialization failure is printed, and the method returns null instead of throwing.
		try {
			return JsonUtils.pojo2Json(subDeviceList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}



	public String getMac() {
		return mac;
	}



	public void setMac(String mac) {
		this.mac = mac;
	}



	public List<DeviceInfoMessage> getSubDeviceList() {
		return subDeviceList;
	}



	public void setSubDeviceList(List<DeviceInfoMessage> subDeviceList) {
		this.subDeviceList = subDeviceList;
	}



	public int getStatus() {
		return status;
	}



	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Compares guid, deviceType, bid, mac, version, status, masterGuid and the sub-device lists,
	 * but not occurTime or messageType; a null argument gives false.
	 */
	public boolean equals(DeviceInfoMessage deviceInfoMessage) {
		if (deviceInfoMessage == null) {
			return false;
		}
		List<DeviceInfoMessage> subDeviceInfoMessages = deviceInfoMessage.getSubDeviceList();
		if (guid == null?(deviceInfoMessage.getGuid() != null):!guid.equals(deviceInfoMessage.getGuid())) return false;
		if (deviceType == null?(deviceInfoMessage.getDeviceType() != null):!deviceType.equals(deviceInfoMessage.getDeviceType())) return false;
		if (bid == null?(deviceInfoMessage.getBid() != null):!bid.equals(deviceInfoMessage.getBid())) return false;
		if (mac == null?(deviceInfoMessage.getMac() != null):!mac.equals(deviceInfoMessage.getMac())) return false;
		if (version != deviceInfoMessage.getVersion()) return false;
		if (status != deviceInfoMessage.getStatus()) return false;
		if (masterGuid == null?(deviceInfoMessage.getMasterGuid() != null):!masterGuid.equals(deviceInfoMessage.getMasterGuid())) return false;
		if (subDeviceList.size() != subDeviceInfoMessages.size()) return false;
		// Each pair is checked with this same method, so nesting at any depth is compared, and
		// order matters: [A,B] against [B,A] is unequal.
		for (int i = 0; i < subDeviceList.size(); i++) {
			DeviceInfoMessage subInfo = subDeviceInfoMessages.get(i);
			if (!subInfo.equals(subDeviceList.get(i))) return false;
		}
		return true;
	}
	
	
}
