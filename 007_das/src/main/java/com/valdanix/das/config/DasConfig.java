/*
 * Spring configuration that holds the ZooKeeper connect string and the bound ServerProperties.
 * After injection it builds the cache, message queue and publish-subscribe service clients from
 * that one connect string, and other beans read them through the getters.
 */
package com.valdanix.das.config;

import com.valdanix.ccs.CCS;
import com.valdanix.ccs.ICentralCacheService;
import com.valdanix.mqs.IMessageQueueService;
import com.valdanix.mqs.MQS;
import com.valdanix.sps.ISubscribePublishService;
import com.valdanix.sps.SPS;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(ServerProperties.class)
public class DasConfig {
	
	@Value("${zookeeper.connectString}")
	String zkConnectString;
	
	@Autowired
	ServerProperties serverProperties;
	
	ICentralCacheService ccs;
	IMessageQueueService mqs;
	ISubscribePublishService sps;
	
	/**
	 * Runs after zkConnectString and serverProperties are injected, so all three getService calls
	 * see the configured string; until it runs, getCcs, getMqs and getSps return null.
	 */
	@PostConstruct
	public void init(){
		
		ccs = CCS.getService(zkConnectString);
		mqs = MQS.getService(zkConnectString);
		sps = SPS.getService(zkConnectString);
	}
	
	public String getZkConnectString() {
		return zkConnectString;
	}
	
	/**
	 * These delegate to the bound ServerProperties on each call rather than caching its values.
	 */
	public int getAcsNum() {
		return serverProperties.getAcsNum();
	}
	
	public boolean isNeedCleanSession() {
		return serverProperties.isNeedCleanSession();
	}
	
	public ServerProperties getServerProperties() {
		return serverProperties;
	}
	
	public IMessageQueueService getMqs() {
		return mqs;
	}
	public ICentralCacheService getCcs() {
		return ccs;
	}
	
	public ISubscribePublishService getSps() {
		return sps;
	}
}
