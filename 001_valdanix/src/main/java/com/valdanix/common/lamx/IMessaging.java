package com.valdanix.common.lamx;

/**
 * 进程内消息发布
 */
public interface IMessaging {

    void publish(Object value);
}
