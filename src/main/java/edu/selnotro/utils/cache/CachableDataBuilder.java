/*
 * Supplies a cache key, its rebuild interval and fresh data.
 */
package edu.selnotro.utils.cache;

public interface CachableDataBuilder<K, V> {

    long getTimeoutMillis();

    K getKey();

    V buildCachableData();

}
