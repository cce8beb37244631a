/*
 * Binds the DAS settings and the ZooKeeper connection string, then uses that one string to obtain
 * the cache, queue and publish-subscribe clients once the bean is built, and releases them on
 * shutdown.
 */
package com.valdanix.das;

import com.valdanix.ccs.CCS;
import com.valdanix.ccs.ICentralCacheService;
import com.valdanix.mqs.IMessageQueueService;
import com.valdanix.mqs.MQS;
import com.valdanix.sps.ISubscribePublishService;
import com.valdanix.sps.SPS;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * DAS 配置项
 */

@Configuration
@EnableConfigurationProperties({DasProperties.class})
public class DasConfig {
	
	// No default is given, so startup fails when this property is absent.
	@Value("${zookeeper.connectString}")
	String zkConnectString;
	
	@Autowired
	DasProperties dasProperties;
	
	ICentralCacheService ccs;
	
	IMessageQueueService mqs;
	
	ISubscribePublishService sps;
	
	// Runs after injection, so zkConnectString is already set when the three clients are
	// requested.
	@PostConstruct
	private void init() {
		this.ccs = CCS.getService(zkConnectString);
		this.mqs = MQS.getService(zkConnectString);
		this.sps = SPS.getService(zkConnectString);
	}
	
	// Releases the clients on context shutdown, in the same order init obtained them.
	@PreDestroy
	private void dispose() {
		this.ccs.dispose();
		this.mqs.dispose();
		this.sps.dispose();
	}
	
	public String getZkConnectString() {
		return zkConnectString;
	}
	
	public String getDasNodeId() {
		return this.dasProperties.getNodeId();
	}
	
	public String getDeviceType() {
		return this.dasProperties.getDeviceType();
	}
	
	public DasProperties getDasProperties() {
		return dasProperties;
	}
	
	public IMessageQueueService getMqs() {
		return mqs;
	}
	
	// Only the cache client is published as a bean; the queue and publish-subscribe clients are
	// reached through this configuration's getters.
	@Bean
	public ICentralCacheService getCcs() {
		return ccs;
	}
	
	public ISubscribePublishService getSps() {
		return sps;
	}
	
}
