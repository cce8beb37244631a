/*
 * Declares a subscribe-publish service whose only operation is dispose, which releases its
 * resources.
 */
package com.valdanix.sps;

/**
 * 订阅发布服务
 */
public interface ISubscribePublishService {

    void dispose();
}
