/*
 * Creates a new subscribe-publish service for each ZooKeeper connect string it is given.
 */
package com.valdanix.sps;

public class SPS {

    public static ISubscribePublishService getService(String zkConnectString) {
        return new SubscribePublishService(zkConnectString);
    }
}
