/*
 * Builds and splits device guids from fixed-length parts: a 17-character form made of a
 * 5-character type and a 12-character number, and a 21-character form with a 4-character vendor in
 * front. Parsing picks the layout from the guid length alone and throws IllegalArgumentException
 * for any other length, so the check methods let callers test first.
 */
package com.valdanix.das.util;

public class DeviceUtil {

	/**
	 * DEV_GUID_LENGTH equals DEV_TYPE_LENGTH plus DEV_NUM_LENGTH, and SMAL_DEV_GUID_LENGTH adds
	 * SMAL_VENDOR_LENGTH; if a part length changes, the sums must change with it.
	 */
	public static final int DEV_TYPE_LENGTH = 5,  DEV_NUM_LENGTH = 12, DEV_GUID_LENGTH = 17;
	public static final int DEV_MAC_LENGTH = 12;
	public static final int SMAL_DEV_GUID_LENGTH = 21;
	public static final int SMAL_VENDOR_LENGTH = 4;
	public static final String SMAL_VENDOR = "smal"; 
	/**
	 * Compared against DeviceStatusMessage status in the inbound handler.
	 */
	public static final int DEV_STATUS_DISCONNECT = 0;
	public static final int DEV_STATUS_CONNECT = 1;
	
	public static final int DEV_MCU_STRUCT_SINGLE = 0; //单MCU
	public static final int DEV_MCU_STRUCT_DOUBLE = 1; //双MCU
	
	    /**
	     * 获取设备guid,17位长度
	     * @param deviceType 5位长度
	     * @param deviceNum 12位长度
	     * @return guid
	     */
	    public static String getGuid(String deviceType, String deviceNum){
	        // Only lengths are checked, not characters; a null argument throws
	        // NullPointerException on length().
	        if(deviceType.length() != DEV_TYPE_LENGTH || deviceNum.length() != DEV_NUM_LENGTH) 
	            throw new IllegalArgumentException("getGuid error for deviceType: " + deviceType + "deviceNum: " + deviceNum);
	        return deviceType + deviceNum;
	    }
	    
	    public static String getGuidWithVendor(String vendor, String deviceType, String deviceNum){
	        // The vendor is only checked for length, so any 4-character prefix passes, not just
	        // SMAL_VENDOR.
	        if(vendor.length() != SMAL_VENDOR_LENGTH || deviceType.length() != DEV_TYPE_LENGTH || deviceNum.length() != DEV_NUM_LENGTH) 
	            throw new IllegalArgumentException("getGuid error for vendor: +" + vendor+ " deviceType: " + deviceType + "deviceNum: " + deviceNum);
	        return vendor + deviceType + deviceNum;
	    }
	    

	    /**
	     * 获取设备类型,5位长度
	     * @param guid
	     * @return 设备类型
	     */
	    public static String getDeviceType(String guid){
	    	int guidLength = guid.length();
	    	if(guidLength == DEV_GUID_LENGTH){
	    		 return guid.substring(0, DEV_TYPE_LENGTH);
	    	}else if(guidLength == SMAL_DEV_GUID_LENGTH){
	    		// For smalABCDE000000000001 this skips the 4 vendor characters and returns ABCDE.
	    		return guid.substring(SMAL_VENDOR_LENGTH, SMAL_VENDOR_LENGTH + DEV_TYPE_LENGTH);
	    	}
	        throw new IllegalArgumentException("getDeviceType error for guid: " + guid);
	    }
	    
	    /**
	     * 获取设备识别号,12位长度
	     * @param guid
	     * @return 设备识别号
	     */
	    public static String getDeviceNum(String guid){
	    	int guidLength = guid.length();
	    	if(guidLength == DEV_GUID_LENGTH){
	    		 return guid.substring(DEV_TYPE_LENGTH);
	    	}else if(guidLength == SMAL_DEV_GUID_LENGTH){
	    		// Starts at index 9, which yields the final 12 characters.
	    		return guid.substring(SMAL_VENDOR_LENGTH + DEV_TYPE_LENGTH);
	    	}
	        throw new IllegalArgumentException("getDeviceNum error for guid: " + guid);
	    }
	    
	    /**
	     * 检测guid的长度类型是否合法
	     * @param guid
	     * @return
	     */
	    public static boolean checkGuidValid(String guid){
	        // Any content of either length passes, and such a guid always parses with
	        // getDeviceType and getDeviceNum.
	        return (guid != null && (guid.length() == DEV_GUID_LENGTH
	        		|| guid.length() == SMAL_DEV_GUID_LENGTH) );
	    }
	    
	    public static boolean checkDeviceTypeValid(String deviceType){
	        return (deviceType != null) && (deviceType.length() == DEV_TYPE_LENGTH);
	    }
}
