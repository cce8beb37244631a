/*
 * Holds the string codes that identify device kinds, one per constant; each code is exactly five
 * characters long.
 */
package com.valdanix.das.common;

public class DeviceTypes {
    public static final String DEVICE_TYPE_ET100 = "ET100";
    /**
     * Lowercase unlike every other code, so a case-sensitive comparison such as String.equals
     * matches only the lowercase form.
     */
    public static final String DEVICE_TYPE_VEHICLE = "vehic";
    public static final String DEVICE_TYPE_WEIGH = "WEIGH";
    
    public static final String DEVICE_TYPE_XM = "XMZZZ";
    public static final String DEVICE_TYPE_VEDHK = "VEDHK";
    public static final String DEVICE_TYPE_VTXGC = "VTXGC";
    public static final String DEVICE_TYPE_DUSTBIN = "TRCAN";
    public static final String DEVICE_TYPE_BB808 = "BB808";
    //AGW网关
    public static final String DEVICE_TYPE_AGWGW = "AGWGW";
    public static final String DEVICE_TYPE_TOLEDO = "TOLED";
    public static final String DEVICE_TYPE_GAS = "MBGAS";
    public static final String DEVICE_TYPE_SJTC = "SJTCW";
}
