/*
 * String constants used as message parameter names, grouped as common or GTSTT-specific.
 */
package com.valdanix.das.gc320.protocol;

public interface MsgParams {
	
	//common 
	
	
	String VERSION="version";   //车台识别字
	
	String RUNNING_NO="runnignNo";
	
	String SEND_TIME= "sendTime";

	
	//GTSTT
	
	String ORDER="order";
	
}
