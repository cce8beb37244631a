/*
 * Holds one Curator client for the subscribe-publish service: the constructor creates and starts
 * it with retry backoff, and dispose closes it.
 */
package com.valdanix.sps;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.ExponentialBackoffRetry;

/**
 * 订阅发布服务的ZooKeeper连接
 */
public class SubscribePublishService implements ISubscribePublishService {

    private final CuratorFramework client;

    public SubscribePublishService(String zkConnectString) {
        // Retries a failed operation at most 3 times, starting from a 1000 ms sleep that grows
        // between attempts.
        client = CuratorFrameworkFactory.newClient(zkConnectString, new ExponentialBackoffRetry(1000, 3));
        client.start();
    }

    @Override
    public void dispose() {
        client.close();
    }
}
