/*
 * Builds central cache keys and queue names: each static method puts a fixed namespace in front of
 * an optional identifier, so every writer and reader of a record derives the same key. In this
 * code the inbound handler uses getDeviceStatusInfoKey to fetch a device's stored status.
 */
package com.valdanix.das.util;

public class CentralCacheKeyUtil {
    
    public static String getDeviceStatusInfoKey(String guid){
        // For example, guid ABCDE000000000001 gives dev:status:ABCDE000000000001, under which a
        // DeviceStatusMessage is read.
        return "dev:status:" + guid;
    }
    
    public static String getDeviceInfoKey(String guid){
        return "dev:info:" + guid;
    }
    
    public static String getDeviceAttributeInfoKey(String guid){
        return "dev:attr:" + guid;
    }
    
    /**
     * 获取指定sn号的设备信息
     * @param sn sn号码
     * @return
     */
    public static String getDeviceSnKey(String sn){
    	return "dev:sn:" + sn;
    }
    
    /**
     * 设备ota 状态的key
     * @param guid
     * @return
     */
    public static String getDeviceOtaStatusKey(String guid){
        return "dev:ota:" + guid;
    }
    
    /**
     * 获取指定用户下的设备id列表
     * @param deviceType 设备类型
     * @param userId 用户id
     * @return
     */
    public static String getDeviceBidListKey(String deviceType, long userId){
    	// There is no separator between type and user, so type ABCDE and userId 42 give
    	// dev:bid:ABCDE42.
    	return "dev:bid:" + deviceType + userId;
    }
    
    /**
     * 应用层topic对应key
     * @param topic 
     * @return
     */
    public static String getTopicKey(String topic){
        return "t:" + topic;
    }
    
    
    /**
     * acs 操作指令队列
     * @param acsNum
     * @return
     */
    public static String getAcsRemoteMessageTopic(int acsNum){
        // Each acsNum gets its own key; for example, 3 gives acs:rm:3.
        return "acs:rm:" + acsNum;
    }
    
    /**
     * acs 监控信息
     * @param acsNum
     * @return
     */
    public static String getAcsMonitorKey(int acsNum){
        return "acs:monitor:" + acsNum;
    }
    
    /**
     * ota 信息对应的key
     * @param guid
     * @return
     */
	public static String getOtaKey(String guid) {
		return "ota:" + guid;
	}
	
    /**
     *设备属性
     * @param guid 
     * @return
     */
    public static String genDeviceAttributeKey(String guid){
        // Returns the same string as getDeviceAttributeInfoKey, so both methods address one
        // record.
        return "dev:attr:" + guid;
    }
    
    /**
     * 设备的guid与mac地址对照关系表key
     * @param guid
     * @return
     */
    public static String getGuidAndMacRelationInfoKey(String guid){
    	return "guid:mac:relation:" + guid;
    }
    
    /****
     * 数据分析服务队列
     * @return
     */
    public static String getModeAnalyRecordQueueKey(){
    	// A fixed key with no identifier, so every caller shares the one queue.
    	return "queue:modeanaly";
    }
    
    public static String getDeviceHistoryDataKey(String guid){
    	return "history:data:" + guid;
    }
    
    /**
     * Fixed keys with no per-device part; this one and the next hold the two lookup directions, as
     * the reversed key text shows.
     */
    public static String getAliUUIDAndDevGuidRelationKey(){
    	return "aliuuid:guid:relation";
    }
    
    public static String getDevGuidAndAliUUIDRelationKey(){
    	return "guid:aliuuid:relation";
    }
    /**
     * 用户与设备绑定的关系表
     */
    public static String getUserAndDeviceRelationKey(String userName){
    	return "user:dev:"+userName;
    }
    
    /**
     * 设备与用户绑定的关系表
     */
    public static String getDeviceAndUserKey(String guid){
    	return "dev:user:"+guid;
    }
    
    
    /**获取用户userId的计数器
     * 
     */
    public static String getUserCounterKey(){
    	// A single fixed counter key shared by every caller.
    	return "xiaoZhiUserIdCounter";
    }
    
    public static String getAppIdAndAppKeyRelationMapKey() {
    	return "guid:appkey:relation";
    }

    public static String getShareDeviceKey(String sn) {
        return "dev:share:"+sn;
    }
    
    public static String getIosUserTokenListKey(String userId){
    	return "user:token:" + userId;
    }
    
    public static String getIosTokenAndUserMapKey(){
    	return "ios-token:user:map";
    }
    
    public static String getSmartVentilationZSetKey(){
    	return "smart:ventilation";
    }
    
    /**
     * Takes a numeric userId, so 7 gives user:info:7.
     */
    public static String getUserInfoKey(long userId){
    	return "user:info:" + userId;
    }
    
    public static String getVerifyCodeKey(String key){
    	return "verify:code:" + key;
    }
}
