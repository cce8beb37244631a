/*
 * Result codes: success 0, failure 1, packet error 32, data-check error 33.
 */
package com.valdanix.das.constant;

public class DeviceCommonResultRC {
    
	public static final int SUCCESS = 0;
	
	public static final int FAILED = 1;
	
	public static final int DATAPACKET_ERROR = 32;
	
	public static final int DATA_CHECK_ERROR = 33;
}
