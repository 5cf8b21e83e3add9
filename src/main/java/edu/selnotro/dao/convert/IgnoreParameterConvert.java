package edu.selnotro.dao.convert;

/**
 * 参数转换器
 * 忽略给定的查询参数值, 始终返回 null.
 * 
 * @see AppendParameterConvert
 * @see CopyParameterConvert
 * 
 * 
 */
public class IgnoreParameterConvert implements QueryParameterConvert {

	public Object convert(Object src) {
		// Always null, whatever the input, so no parameter is bound.
		return null;
	}

}
