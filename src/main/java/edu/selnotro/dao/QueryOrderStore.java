/*
 * Pairs a sort key with an ascending or descending flag. Equality and hash code depend on the key
 * alone, so two orders on the same key in opposite directions are equal. The constructor rejects a
 * null key and computes the hash once.
 */
package edu.selnotro.dao;

/**
 * 内部使用的查询辅助类，用于表示查询时的排序规则
 * 用户请使用 {@link QueryOrder}.
 * 
 * @see QueryConditionStore
 * 
 */
public class QueryOrderStore  {

    public Object key = null;

    public boolean desc = false; // 默认是升序
    
    public QueryOrderStore(Object key) {
        if (key == null)
            throw new RuntimeException("key may not be null");
        this.key = key;
        hashCode = key.hashCode();
    }
    
    public QueryOrderStore(Object key, boolean desc) {
        this(key);
        this.desc = desc;
    }
    
    public boolean isDescend() {
        return this.desc;
    }
    
    public Object getKey() {
        return this.key;
    }
    
    public boolean equals(Object rhs) {
        if (rhs == null)
            return false;
        if (this == rhs)
            return true;
        if (!(rhs instanceof QueryOrderStore))
            return false;
        
        QueryOrderStore that = (QueryOrderStore) rhs;
        // Direction is ignored here, which matches the key-only hash.
        return this.key.equals(that.key);
    }
    
    // 在构造时根据 key 计算
    private int hashCode = 0;
    
    public int hashCode() {
        return hashCode;
    }
    
}
