package edu.selnotro.dao.convert;

/**
 * 参数转换器.
 * 给定查询的参数, 得到符合条件的实例值
 * 
 * @see IgnoreParameterConvert
 * @see LikeConvert
 * 
 */
public interface QueryParameterConvert {

	/**
	 * @param src 原查询参数值
	 * @return 经过转换后的参数值
	 */
	public Object convert(Object src);
	
}
