package edu.selnotro.dao;

/**
 * 查询辅助类, 用于表示一个查询条件.
 * 
 * @see QueryOrder
 * 
 */
public interface QueryCondition  {

}
