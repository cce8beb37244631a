/*
 * Tracks which nodes are online, and which device ids each node has, as one status record per node
 * in the central cache, keyed by node id. A connection message stores a new record when the node
 * comes online and deletes it when it goes offline. Device connection changes read that record,
 * change its device ids and write it back. Lookups return null for a node with no record.
 */
package com.valdanix.das.bean;

import com.valdanix.das.msg.DasConnectionMsg;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DasStatus;
import com.valdanix.util.redis.ICentralCacheService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DasStatusCache {
	private final static Logger LOGGER = LoggerFactory.getLogger(DasStatusCache.class);
	
	@Autowired private ICentralCacheService ccs;
	
	public void processMsg(DasConnectionMsg msg){
		String nodeId = msg.getDasNodeId();
		String ccsKey = DmsCacheKeys.getCcsKeyForDasStatus(nodeId);
		if(msg.isConnected()){
			// Replaces any record already stored under this key.
			DasStatus pojo = new DasStatus(nodeId);
			long time = System.currentTimeMillis();
			ccs.putObject(ccsKey, pojo);
			LOGGER.debug("das[{}] online, put into cache. cost[{}]", nodeId, System.currentTimeMillis() - time);
		}else {
			long time = System.currentTimeMillis();
			ccs.removeObject(ccsKey);
			LOGGER.debug("das[{}] offline, removed from cache. cost[{}]", nodeId, System.currentTimeMillis() - time);
		}
	}
	
	public DasStatus getDasStatus(String nodeId){
		long time = System.currentTimeMillis();
		String ccsKey = DmsCacheKeys.getCcsKeyForDasStatus(nodeId);
		// Checks for the key before reading it, so a missing node gives null.
		if(!ccs.containsKey(ccsKey)){
			LOGGER.debug("das[{}] not in cache. cost[{}]", nodeId, System.currentTimeMillis() - time);
			return null;
		}
		
		DasStatus data = ccs.getObject(ccsKey, DasStatus.class);
		LOGGER.debug("das[{}] cache got. cost[{}]", nodeId, System.currentTimeMillis() - time);
		return data;
	}
	
	public void updateDeviceConnection(String nodeId, String deviceId, boolean isConnected){
		long time = System.currentTimeMillis();
		DasStatus pojo = getDasStatus(nodeId);
		// If the node has no record, even after going offline, a device change creates one again.
		if(pojo == null)
			pojo = new DasStatus(nodeId);
		if(isConnected)
			pojo.addDeviceId(deviceId);
		else
			pojo.removeDeviceId(deviceId);
		
		String ccsKey = DmsCacheKeys.getCcsKeyForDasStatus(nodeId);
		// Overwrites the whole stored record with the changed one.
		ccs.putObject(ccsKey, pojo);
		LOGGER.debug("das[{}] deviceId[{}] isConnected[{}] cached. cost[{}]", nodeId, deviceId, isConnected, System.currentTimeMillis() - time);
	}
}
