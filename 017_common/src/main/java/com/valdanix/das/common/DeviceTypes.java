package com.valdanix.das.common;

/**
 * 设备类型常量
 **/
public class DeviceTypes {

    /**
     * 有毒气体探测仪ET100
     */
    public static final String DEVICE_TYPE_ET100 = "ET100";

    /**
     * 车 vehic
     */
    public static final String DEVICE_TYPE_VEHICLE = "vehic";

    /**
     * 地磅 WEIGH
     */
    public static final String DEVICE_TYPE_WEIGH = "WEIGH";

    /**
     * 瞬时 XMZZZ
     */
    public static final String DEVICE_TYPE_XM = "XMZZZ";

    /**
     * 定时 VEDHK
     */
    public static final String DEVICE_TYPE_VEDHK = "VEDHK";

    /**
     * 尿布监测仪
     */
    public static final String DEVICE_TYPE_VTXGC = "VTXGC";

    /**
     * 智能垃圾桶
     */
    public static final String DEVICE_TYPE_DUSTBIN = "TRCAN";

    /**
     * BB808
     */
    public static final String DEVICE_TYPE_BB808 = "BB808";

    /**
     * 多媒体终端
     */
    public static final String DEVICE_TYPE_AGWGW = "AGWGW";
}
