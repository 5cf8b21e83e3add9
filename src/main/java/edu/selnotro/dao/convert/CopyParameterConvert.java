package edu.selnotro.dao.convert;

/**
 * 参数转换器
 * 主要用在SQL查询条件中, 需要多次比较同一个参数值
 * 例如 
 * select * from A where A.str like '这是样例语句' or A.str2 like '这是样例语句' or A.str3 like '这是样例语句'
 * 
 * @see IgnoreParameterConvert
 * @see LikeConvert
 * @see ArrayLikeConvert
 * @see AppendParameterConvert
 * 
 */
public class CopyParameterConvert implements QueryParameterConvert {
	
	private int times;
	
	/**
	 * @param times 一共多少次
	 */
	public CopyParameterConvert(int times) {
		this.times = times;
	}

	public Object convert(Object src) {
		Object[] parameters;
		if(src instanceof Object[]){
			parameters = (Object[])src;
		} else {
			parameters = new Object[] {src};
		}
		// The whole parameter list is repeated in order. For times 2 and [a,b], the result is
		// [a,b,a,b]. A times of 0 gives an empty array.
		Object[] retVal = new Object[times * parameters.length];
		for (int i = 0, k = 0; i < times; i++) {
			for (int j = 0; j < parameters.length; j++, k++) {
				retVal[k] = parameters[j];
			}
		}
		return retVal;
	}

}
