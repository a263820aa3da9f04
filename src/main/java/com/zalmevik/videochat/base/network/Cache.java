package com.zalmevik.videochat.base.network;

import java.util.Collections;
import java.util.Map;

/**
 * An interface for a cache keyed by a String with a byte array as data.
 */
public interface Cache {
    /**
     * Retrieves an entry from the cache.
     *
     * @param key
     *            缓存的唯一标记
     * @return The entry or null if it does not exist.
     */
    Entry get(String key);

    /**
     * Adds or replaces an entry to the cache.
     *
     * @param key
     *            缓存的唯一标记
     * @param entry
     *            数据实体
     */
    void put(String key, Entry entry);

    /**
     * Performs any potentially long-running actions needed to initialize the cache.
     */
    void initialize();

    /**
     * Invalidates an entry in the cache.
     *
     * @param key Cache key
     * @param fullExpire True to fully expire the entry, false to soft expire
     */
    void invalidate(String key, boolean fullExpire);

    /**
     * Removes an entry from the cache.
     *
     * @param key
     *            Cache key
     */
    void remove(String key);

    /**
     * Empties the cache.
     */
    void clear();

    /**
     * 数据实体
     * It contains the caching information as well as the cached data itself.
     */
    static class Entry {
        /**
         * 数据的 ETag.
         */
        public String etag;

        /**
         * server 的响应时间(毫秒). */
        public long serverDate;

        /**
         * 数据被服务器修改的时间. */
        public long lastModified;

        /**
         * 数据失效时间（毫秒） 如果该值小于当前时间表示缓存过期. */
        public long ttl;

        /**
         * 数据是否更新的时间（毫秒），如果此值小于当前时间，表示在使用缓存返回数据后还需要刷新数据.
         */
        public long softTtl;

        /**
         * http 回复头. */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * raw 数据. */
        public byte[] data;

        /**
         * 如果缓存数据在使用前需要刷新，返回true.
         */
        public boolean refreshNeeded() {
            // Strict less-than: an entry whose softTtl equals the current time still counts as
            // fresh, while a softTtl of 0 always needs a refresh.
            return this.softTtl < System.currentTimeMillis();
        }

        /**
         * 如果缓存过期，返回 true.
         */
        public boolean isExpired() {
            // Checked separately from softTtl, so an entry can be expired yet not need a refresh
            // if softTtl was set later than ttl.
            return this.ttl < System.currentTimeMillis();
        }
    }

}
