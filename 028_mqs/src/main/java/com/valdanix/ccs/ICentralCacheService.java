/*
 * Declares a key-value cache that stores objects as JSON, with optional expiry per key. Callers
 * put, read, test, remove or patch a single field, and call dispose when finished.
 */
package com.valdanix.ccs;

/**
 * 中心缓存服务：按key保存JSON对象
 */
public interface ICentralCacheService {

    void putObject(String key, Object value);

    /**
     * 到期后该key视为不存在
     */
    void putObjectWithExpireTime(String key, Object value, long expireSeconds);

    /**
     * key不存在时返回null
     */
    <T> T getObject(String key, Class<T> clazz);

    boolean containsKey(String key);

    void removeObject(String key);

    /**
     * 修改对象的一个字段，对象不存在时新建，保留原有的到期时间
     */
    void updateMapField(String key, String field, Object value);

    void dispose();
}
