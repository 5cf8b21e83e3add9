package edu.selnotro.dao.convert;

/**
 * SQL条件转换器
 * 给定一个SQL串和最终的参数值, 得到一个最终的 SQL 串.
 * 
 * @see CopyParameterConvert
 * @see AppendParameterConvert
 * 
 * 
 */
public interface QuerySQLConvert {

	/**
	 * 
	 * @param sql 需要转换的SQL串
	 * @param finalParameter 最终的参数值
	 * @return 转换后的SQL串
	 */
	public String convert(String sql, Object finalParameter);
}
