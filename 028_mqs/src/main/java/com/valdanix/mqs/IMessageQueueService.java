/*
 * Declares named first-in-first-out queues of objects, where sending adds a message, receiving
 * takes it off exactly once, and dispose ends the service.
 */
package com.valdanix.mqs;

/**
 * 消息队列服务：先进先出，每条消息只被接收一次
 */
public interface IMessageQueueService {

    void sendMessage(String queueName, Object message);

    /**
     * 等待至多timeout秒，超时返回null；timeout为0时一直等到有消息
     */
    <T> T receiveMessage(String queueName, int timeout, Class<T> clazz);

    int getRemainSize(String queueName);

    boolean containsQueue(String queueName);

    void dispose();
}
