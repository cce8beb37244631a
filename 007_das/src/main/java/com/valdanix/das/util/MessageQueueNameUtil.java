/*
 * Message queue names: fixed constants for shared queues, plus two builders that put acs and the
 * server number in front of a name so each acsNum gets its own queue.
 */
package com.valdanix.das.util;

public class MessageQueueNameUtil {
    public static final String APS_DEV_STATUS_MQ = "aps:dev:status";         //设备状态改变 
    public static final String APS_DEV_ATTRIBUTE_MQ = "aps:dev:attribute";   //设备属性数据
    public static final String APS_DEV_CMDRESP_MQ = "aps:dev:cmdresp";       //设备指令响应  
    public static final String APS_DEV_ALARM_MQ = "aps:dev:alaram";          //设备的告警数据
    
    /**
     * These three use dots as separators, while the other names use colons.
     */
    public static final String APS_DEV_EVENT_MQ = "aps.dev.event";
    public static final String APS_DEV_INFO_MQ = "aps.dev.info";
    public static final String APS_DEV_LOG_MQ =  "aps.dev.log";
    public static final String APS_ACS_CMDREQ_MQ = "aps:acs:cmdreq";
    public static final String APS_CMDRESP_MQ = "aps:cmdresp";		//指令响应
    
    public static final String APS_DEV_UNKNOW_FRAME_MQ = "aps:dev:unknow:frame";
    private static final String DEV_CMDREQ_MQ = "dev:cmdreq"; //设备指令

    public static final String getAcsDevCmdReqMQ(int acsNum){
        // For example, acsNum 2 gives acs2:dev:cmdreq.
        return "acs" + acsNum + ":" + MessageQueueNameUtil.DEV_CMDREQ_MQ;
    }
    
    public static final String getAcsApsCmdRespMQ(int acsNum){
        // For example, acsNum 2 gives acs2:aps:cmdresp.
        return "acs" + acsNum + ":" + MessageQueueNameUtil.APS_CMDRESP_MQ;
    }
    
}
