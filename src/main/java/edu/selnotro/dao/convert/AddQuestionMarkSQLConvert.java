package edu.selnotro.dao.convert;

import java.lang.reflect.Array;

/**
 * 
 * SQL条件转换器
 * 给定一个SQL串, 给定SQL查询语句中的固定字段值,
 * 在SQL串末尾添加 " (?,...)" 来得到SQL查询语句, 问号个数与参数个数相同,
 * 参数为 null 时返回 null.
 * 一般和 {@link ReplaceQuestionMarkSQLConvert} 共同
 * 使用转换得到一个 in 的SQL查询语句.
 * @see ReplaceQuestionMarkSQLConvert
 * @see DuplicateConditionSQLConvert
 * 
 */
public class AddQuestionMarkSQLConvert implements QuerySQLConvert {
	public String convert(String sql, Object finalParameter) {
		// A null parameter yields a null SQL string, not the SQL with an empty list.
		if (finalParameter == null) {
			return null;
		}
		StringBuffer result = new StringBuffer(sql);
		result.append(" (");
		boolean isArray = finalParameter.getClass().isArray();
		if (isArray) {
			// One '?' per array element. For an array of 3, "id in" becomes "id in (?,?,?)". An
			// empty array gives "id in ()".
			int length = Array.getLength(finalParameter);
			for (int i = 0; i < length; i++) {
				if (i > 0)
					result.append(',');
				result.append('?');
			}
		} else {
			result.append('?');
		}
		result.append(')');
		return result.toString();
	}
}
