/*
 * Holds fixed device-type codes as public string constants, all five characters long, so other
 * code compares against one shared spelling.
 */
package com.valdanix.das.common;

public class DeviceTypes {
	
	public static final String DEVICE_TYPE_ET100 = "ET100";
	/**
	 * Lowercase unlike the other codes, so a case-sensitive equals against "VEHIC" will not match.
	 */
	public static final String DEVICE_TYPE_VEHICLE = "vehic";
	public static final String DEVICE_TYPE_WEIGH = "WEIGH";
	public static final String DEVICE_TYPE_XM = "XMZZZ";
	public static final String DEVICE_TYPE_VEDHK = "VEDHK";
	public static final String DEVICE_TYPE_VTXGC = "VTXGC";
	public static final String DEVICE_TYPE_DUSTBIN = "TRCAN";
	public static final String DEVICE_TYPE_BB808="BB808";
	public static final String DEVICE_TYPE_AGWGW="AGWGW";

}
