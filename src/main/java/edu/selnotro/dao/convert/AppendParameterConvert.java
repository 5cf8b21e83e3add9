/*
 * Merges fixed extra values into a query's parameters and yields a new Object array. A scalar
 * source is wrapped as a one-element array, and a null source yields the extras array itself. The
 * extras are inserted at the configured position, or appended when that position is negative or
 * past the source length.
 */
package edu.selnotro.dao.convert;

import java.lang.reflect.Array;

/**
 * 参数转换器
 * 给定SQL查询参数对象, 并且给定需要附加的参数值, 
 * 得到最终的SQL参数值
 * 
 * @see IgnoreParameterConvert
 * @see CopyParameterConvert
 * 
 */
public class AppendParameterConvert implements QueryParameterConvert {
	
	private Object[] parameters;
	
	private int position;
	
	public AppendParameterConvert(Object parameter) {
		this(parameter, -1);
	}
	
	public AppendParameterConvert(Object parameter, int position) {
		this(new Object[]{parameter}, position);
	}
	
	public AppendParameterConvert(Object[] parameters) {
		this(parameters, -1);
	}
	
	public AppendParameterConvert(Object[] parameters, int position) {
		this.parameters = parameters;
		this.position = position;
	}

	public Object convert(Object src) {
		if (src == null) {
			return parameters;
		}
		// 转换成数组
		if (!src.getClass().isArray()) {
			src = new Object[]{src};
		}
		int srcLength = Array.getLength(src);
		// With source [a,b,c] and extras [x], position 1 gives [a,x,b,c], and position -1 or 5
		// gives [a,b,c,x].
		int position = this.position >= 0 && this.position <= srcLength ? this.position : srcLength;
		Object[] retVal = new Object[srcLength + parameters.length];
		for (int i = 0; i < retVal.length; i++) {
			if (i >= position && i < position + parameters.length) {
				retVal[i] = parameters[i - position];
			} else {
				retVal[i] = Array.get(src, (i < position ? i : i - parameters.length));
			}
		}
		return retVal;
	}

}
