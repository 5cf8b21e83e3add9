package edu.selnotro.dao.convert;

import java.lang.reflect.Array;

/**
 * SQL条件转换器
 * 给定一个SQL串, 给定SQL查询语句中的固定字段的个数,
 * 在SQL串中替换 ? 为 ?,?,?,?,?(如果个数N > 1), 如果给定的参数不是数组或数组
 * 长度为1, 不作任何的操作
 * 一般和 {@link AddQuestionMarkSQLConvert} 共同
 * 使用转换得到一个 in 的SQL查询语句.
 * @see AddQuestionMarkSQLConvert
 * @see DuplicateConditionSQLConvert
 * 
 */
public class ReplaceQuestionMarkSQLConvert implements QuerySQLConvert {

	public String convert(String sql, Object finalParameter) {
		if (finalParameter == null || !finalParameter.getClass().isArray()) {
			return sql;
		}
		int length = Array.getLength(finalParameter);
		// A single-element array keeps the single '?' unchanged.
		if (length == 1) {
			return sql;
		}
		StringBuffer param = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (i > 0)
				param.append(',');
			param.append('?');
		}
		String paramResult = param.toString();
		StringBuffer result = new StringBuffer(sql);
		// 从后向前替换, 使前面的位置不受替换长度影响
		for (int index, last = sql.length() - 1; last >= 0; last = index - 1) {
			// Every '?' in the statement is expanded, so the SQL should hold exactly one
			// placeholder.
			index = sql.lastIndexOf('?', last);
			if (index != -1) {
				result.replace(index, index + 1, paramResult);
			}
		}
		return result.toString();
	}

}
