package edu.selnotro.dao;

/**
 * 查询辅助类，用于表示查询时的排序规则
 * 
 * @see QueryCondition
 * 
 */
public interface QueryOrder {

}
