/*
 * Holds device type codes as public static string constants; every value is exactly five
 * characters long.
 */
package com.valdanix.das.common;

/** 设备类型 */
public class DeviceTypes {
	
	public static final String DEVICE_TYPE_ET100 = "ET100";
	/**
	 * Unlike every other code here, this one is lowercase, so case-sensitive matching must use
	 * this exact spelling.
	 */
	public static final String DEVICE_TYPE_VEHICLE = "vehic";
	public static final String DEVICE_TYPE_WEIGH = "WEIGH";
	public static final String DEVICE_TYPE_XM = "XMZZZ";
	public static final String DEVICE_TYPE_VEDHK = "VEDHK";
	public static final String DEVICE_TYPE_VTXGC = "VTXGC";
	public static final String DEVICE_TYPE_DUSTBIN = "TRCAN";
	public static final String DEVICE_TYPE_BB808 = "BB808";
	public static final String DEVICE_TYPE_AGWGW = "AGWGW";
	/**托利多计重仪*/
	public static final String DEVICE_TYPE_TOLEDO = "TOLED";
	/**燃气表设备标识*/
	public static final String DEVICE_TYPE_GAS = "MBGAS";
}
