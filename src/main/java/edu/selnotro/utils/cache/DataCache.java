/*
 * Keeps one lazily rebuilt value per registered key. register stores a builder and creates that
 * key's read-write lock. get returns the stored value under the read lock, and when no deadline
 * exists or it has passed, it switches to the write lock, runs the builder, and stores the value
 * and a new deadline. invalidate drops the value and deadline so the next get rebuilds; get and
 * invalidate do nothing for an unregistered key.
 */
package edu.selnotro.utils.cache;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataCache<K, V> {

    private static final Log log = LogFactory.getLog(DataCache.class);

    //对同一个key的cache提供读写锁保护
    private ConcurrentMap<K, ReadWriteLock> locks = new ConcurrentHashMap<K, ReadWriteLock>();
    //每个key对象的timeout时间，注意，当前时间超过这个时间的话会引发一次重建缓存
    private ConcurrentMap<K, Long> timeouts = new ConcurrentHashMap<K, Long>();
    //Cache使用的key-value数据
    private ConcurrentMap<K, V> datas = new ConcurrentHashMap<K, V>();
    //Cache的组件，参考CachableDataBuilder的接口说明
    private ConcurrentMap<K, CachableDataBuilder<K, V>> builders = new ConcurrentHashMap<K, CachableDataBuilder<K, V>>();
    //最小的Cache重建timeout时间
    private long minTimeoutMillis = 60000;

    public void register(CachableDataBuilder<K, V> builder) {
        K key = builder.getKey();
        // putIfAbsent followed by get makes concurrent registrations of one key share a single
        // lock.
        locks.putIfAbsent(key, new ReentrantReadWriteLock());
        ReadWriteLock rwLock = locks.get(key);
        rwLock.writeLock().lock();
        try {
            builders.put(key, builder);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    public V get(K key) {
        ReadWriteLock rwLock = locks.get(key);
        if(rwLock == null) {
            return null;
        }
        rwLock.readLock().lock();
        try {
            Long timeout = timeouts.get(key);
            // A missing deadline, as right after register or invalidate, counts as expired.
            if(timeout == null || System.currentTimeMillis() > timeout) {
                //Cache 时效
                log.info(String.format("cache timeout for %s", key));
                // A ReentrantReadWriteLock read lock cannot be upgraded, so it is released first;
                // asking for the write lock while holding it would deadlock.
                rwLock.readLock().unlock();
                rwLock.writeLock().lock();
                try {
                    log.info(String.format("write lock got for cache %s", key));
                    CachableDataBuilder<K, V> builder = builders.get(key);
                    datas.put(key, builder.buildCachableData());
                    // The deadline is at least 60 seconds ahead: a builder timeout of 5000 ms
                    // gives max(5000, 60000) = 60000.
                    timeouts.put(key, System.currentTimeMillis() + Math.max(builder.getTimeoutMillis(), minTimeoutMillis));
                    log.info(String.format("cache rebuilded for %s", key));
                } finally {
                    // The read lock is taken before the write lock is released, a permitted
                    // downgrade, so the outer finally's unlock stays balanced.
                    rwLock.readLock().lock();
                    rwLock.writeLock().unlock();
                }
            }
            return datas.get(key);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public void invalidate(K key) {
        ReadWriteLock rwLock = locks.get(key);
        if(rwLock == null) {
            return;
        }
        rwLock.writeLock().lock();
        try {
            datas.remove(key);
            timeouts.remove(key);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * A live view of the stored values' keys: registered keys not yet built and invalidated keys
     * are absent.
     */
    public Set<K> keys() {
        return datas.keySet();
    }

}
