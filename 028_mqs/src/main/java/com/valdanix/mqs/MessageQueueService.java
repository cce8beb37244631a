/*
 * Implements the queue contract on ZooKeeper through Curator, with one client started in the
 * constructor and shared by every call. Send turns a message into UTF-8 JSON bytes and offers it
 * to a distributed queue under the root path, and receive takes or polls those bytes and parses
 * them into the requested class. Size and existence checks read the queue node directly. Every
 * checked failure is rethrown as IllegalStateException naming the queue.
 */
package com.valdanix.mqs;

import com.valdanix.common.util.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.recipes.queue.SimpleDistributedQueue;
import org.apache.curator.retry.ExponentialBackoffRetry;

/**
 * ZooKeeper上的消息队列：每个队列是/mqs下的一个节点，消息是其下的顺序子节点，内容为JSON
 */
public class MessageQueueService implements IMessageQueueService {

    /**
     * The trailing slash lets a queue name be appended as is, so queue "order" lives at
     * /mqs/order.
     */
    private static final String ROOT = "/mqs/";

    private final CuratorFramework client;

    public MessageQueueService(String zkConnectString) {
        client = CuratorFrameworkFactory.newClient(zkConnectString, new ExponentialBackoffRetry(1000, 3));
        client.start();
    }

    /**
     * A new queue wrapper is built on each call; ordering and single delivery rest on the
     * ZooKeeper nodes, so wrappers for one name all see the same messages.
     */
    private SimpleDistributedQueue queue(String queueName) {
        return new SimpleDistributedQueue(client, ROOT + queueName);
    }

    @Override
    public void sendMessage(String queueName, Object message) {
        try {
            queue(queueName).offer(JsonUtils.pojo2Json(message).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("send to queue " + queueName + " failed", e);
        }
    }

    @Override
    public <T> T receiveMessage(String queueName, int timeout, Class<T> clazz) {
        try {
            // A timeout of 0 selects take, which blocks until a message arrives; any other value
            // polls for that many seconds, and a null result on expiry is returned without
            // parsing.
            byte[] data = timeout == 0 ? queue(queueName).take() : queue(queueName).poll(timeout, TimeUnit.SECONDS);
            return data == null ? null : JsonUtils.json2Pojo(new String(data, StandardCharsets.UTF_8), clazz);
        } catch (Exception e) {
            throw new IllegalStateException("receive from queue " + queueName + " failed", e);
        }
    }

    @Override
    public int getRemainSize(String queueName) {
        try {
            // Existence is checked first so that an unused queue reports 0 instead of failing on
            // the missing node.
            return containsQueue(queueName) ? client.getChildren().forPath(ROOT + queueName).size() : 0;
        } catch (Exception e) {
            throw new IllegalStateException("size of queue " + queueName + " failed", e);
        }
    }

    @Override
    public boolean containsQueue(String queueName) {
        try {
            return client.checkExists().forPath(ROOT + queueName) != null;
        } catch (Exception e) {
            throw new IllegalStateException("check queue " + queueName + " failed", e);
        }
    }

    @Override
    public void dispose() {
        client.close();
    }
}
