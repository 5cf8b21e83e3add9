package edu.selnotro.dao.convert;

/**
 * 参数转换器
 * 主要用在模糊查询, 给定查询的参数数组值, 得到模糊查询的参数值
 * 
 * @see IgnoreParameterConvert
 * @see CopyParameterConvert
 * @see LikeConvert
 * @see AppendParameterConvert
 * 
 */
public class ArrayLikeConvert implements QueryParameterConvert {

	public Object convert(Object src) {
		Object[] aSrcObj = (Object[])src;
		Object[] retObj = new Object[aSrcObj.length];
		for (int i = 0; i < aSrcObj.length; i++) {
			// Every element must be non-null, or toString throws. Unlike LikeConvert, '_' and '%'
			// are not escaped here.
			retObj[i] = '%' + aSrcObj[i].toString() + '%';
		}
		return retObj;
	}

}
