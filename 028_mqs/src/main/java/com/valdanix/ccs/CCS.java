/*
 * Factory that builds a new CentralCacheService, with its own ZooKeeper client, on each call.
 */
package com.valdanix.ccs;

public class CCS {

    public static ICentralCacheService getService(String zkConnectString) {
        return new CentralCacheService(zkConnectString);
    }
}
