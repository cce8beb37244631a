/*
 * Keeps JSON values in ZooKeeper through Curator. All writes go through write, and getObject,
 * containsKey and updateMapField go through read. Expiry is lazy: read deletes an entry once its
 * expireAt has passed and reports it as missing. The client starts in the constructor and is
 * closed by dispose.
 */
package com.valdanix.ccs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valdanix.common.util.JsonUtils;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.zookeeper.KeeperException;

/**
 * ZooKeeper上的中心缓存：每个key是/ccs下的一个节点，内容为{"value":..., "expireAt":毫秒, 0为不过期}
 */
public class CentralCacheService implements ICentralCacheService {

    private static final String ROOT = "/ccs/";

    private final CuratorFramework client;

    public CentralCacheService(String zkConnectString) {
        // Curator retries a failed operation up to 3 times, with a backoff that starts at 1000 ms
        // and grows.
        client = CuratorFrameworkFactory.newClient(zkConnectString, new ExponentialBackoffRetry(1000, 3));
        client.start();
    }

    @Override
    public void putObject(String key, Object value) {
        write(key, JsonUtils.MAPPER.valueToTree(value), 0);
    }

    @Override
    public void putObjectWithExpireTime(String key, Object value, long expireSeconds) {
        // Seconds become an absolute time in milliseconds: 60 at time T gives T + 60000. A value
        // of 0 gives the current time, which read already treats as expired.
        write(key, JsonUtils.MAPPER.valueToTree(value), System.currentTimeMillis() + expireSeconds * 1000);
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        ObjectNode entry = read(key);
        try {
            // Null for a missing or expired key; a stored value that cannot map to clazz raises
            // IllegalStateException.
            return entry == null ? null : JsonUtils.MAPPER.treeToValue(entry.get("value"), clazz);
        } catch (Exception e) {
            throw new IllegalStateException("read cache " + key + " failed", e);
        }
    }

    @Override
    public boolean containsKey(String key) {
        return read(key) != null;
    }

    @Override
    public void removeObject(String key) {
        try {
            client.delete().forPath(ROOT + key);
        } catch (KeeperException.NoNodeException e) {
            // already gone
        } catch (Exception e) {
            throw new IllegalStateException("remove cache " + key + " failed", e);
        }
    }

    @Override
    public void updateMapField(String key, String field, Object value) {
        ObjectNode entry = read(key);
        JsonNode old = entry == null ? null : entry.get("value");
        // A missing, expired or non-object value is replaced by a new object holding only this
        // field.
        ObjectNode map = old instanceof ObjectNode ? (ObjectNode) old : JsonUtils.MAPPER.createObjectNode();
        map.set(field, JsonUtils.MAPPER.valueToTree(value));
        // The existing expireAt is kept, so a field update neither extends nor clears expiry; a
        // newly created entry never expires.
        write(key, map, entry == null ? 0 : entry.get("expireAt").asLong());
    }

    @Override
    public void dispose() {
        client.close();
    }

    private void write(String key, JsonNode value, long expireAt) {
        ObjectNode entry = JsonUtils.MAPPER.createObjectNode();
        entry.set("value", value);
        entry.put("expireAt", expireAt);
        try {
            // orSetData overwrites an existing node, and creatingParentsIfNeeded creates /ccs on
            // first use; key dev:ota:X becomes node /ccs/dev:ota:X.
            client.create().orSetData().creatingParentsIfNeeded().forPath(ROOT + key, JsonUtils.MAPPER.writeValueAsBytes(entry));
        } catch (Exception e) {
            throw new IllegalStateException("write cache " + key + " failed", e);
        }
    }

    private ObjectNode read(String key) {
        try {
            ObjectNode entry = (ObjectNode) JsonUtils.MAPPER.readTree(client.getData().forPath(ROOT + key));
            long expireAt = entry.get("expireAt").asLong();
            // expireAt 0 means no expiry; otherwise an entry is expired once its time is at or
            // before now.
            if (expireAt > 0 && expireAt <= System.currentTimeMillis()) {
                // Deletes the expired node; removeObject tolerates the node already being gone.
                removeObject(key);
                return null;
            }
            return entry;
        } catch (KeeperException.NoNodeException e) {
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("read cache " + key + " failed", e);
        }
    }
}
