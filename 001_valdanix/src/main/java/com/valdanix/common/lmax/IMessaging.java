/*
 * Publishes any object to consumers in the same process through a single call.
 */
package com.valdanix.common.lmax;

/**
 * 进程内消息发布
 */
public interface IMessaging {

    void publish(Object value);
}
