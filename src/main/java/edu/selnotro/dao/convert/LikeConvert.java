package edu.selnotro.dao.convert;

/**
 * 参数转换器
 * 主要用在模糊查询, 给定查询的参数值, 得到模糊查询的参数值
 * 
 * @see IgnoreParameterConvert
 * @see CopyParameterConvert
 * 
 */
public class LikeConvert implements QueryParameterConvert {

	public Object convert(Object src) {
		if (src == null) {
			return "%";
		}
		// '_', '%' and the backslash itself are escaped with a backslash so they match literally;
		// the query's LIKE must treat backslash as its escape character.
		String value = src.toString().replaceAll("[_%\\\\]", "\\\\$0");
		// Empty text becomes "%", which matches everything, the same as null.
		return value != null && value.length() != 0 ? '%' + value + '%' : "%";
	}

}
