/*
 * Attribute message with an integer attribute type and a parameter map; the constructor sets the
 * message type to ATTRIBUTE.
 */
package com.valdanix.das.msg;

import java.util.HashMap;
import java.util.Map;

public class DeviceAttributeMessage extends DeviceMessage{

	private int attributeType;

	/**
	 * Starts empty, so parameters can be put without first calling setParamMap.
	 */
	private Map<String, Object> paramMap = new HashMap<String, Object>();

	public DeviceAttributeMessage(){
		messageType = DeviceMessage.ATTRIBUTE;
	}

	public int getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(int attributeType) {
		this.attributeType = attributeType;
	}

	public Map<String, Object> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, Object> paramMap) {
		this.paramMap = paramMap;
	}
}
