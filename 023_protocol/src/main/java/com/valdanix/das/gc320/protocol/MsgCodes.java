package com.valdanix.das.gc320.protocol;

/**
 * Codes follow "+RESP:" in device packets; replies are "$MSG:" plus SACK and the code, so
 * MSG_HEARTBEAT_RES is SACK:GTHBD.
 */
public interface MsgCodes {



	/**
	 * HEARTBEAT时控设备发出的查询包命令代码.<br> for example:+RESP:GTHBD
	 * */
	String MSG_HEARTBEAT = "GTHBD";

	/**
	 * HEARTBEAT对设备查询包回复的命令代码.<br> for example:$MSG:SACK:GTHBD
	 * */
	String MSG_HEARTBEAT_RES = "SACK:GTHBD";

	/**
	 * 设备的登陆包命令代码.<br> for example:+RESP:GTERI
	 * */
	String MSG_GTERI = "GTERI";

	/**
	 * 平台对设备的通用回复命令代码<br> for example:$MSG:SACK:GTERI
	 * 
	 * */
	String MSG_COMMON_RES = "SACK"; 

	/**
	 * 设备的拆卸信息包命令代码.<br>for example:+RESP:GTFSD
	 * */
	String MSG_GTFSD = "GTFSD";

	/**
	 * 设备正常信息包命令代码.<br> for example:+RESP:GTFRI
	 * */
	String MSG_GTFRI = "GTFRI";

	/**
	 * 设备状态信息包命令代码.<br> for example:+RESP:GTSTT
	 * */
	String MSG_GTSTT="GTSTT";
}
