package edu.selnotro.dao.convert;

import java.lang.reflect.Array;

/**
 * 
 * SQL条件转换器
 * 给定一个SQL串和SQL子串的标识符, 给定该SQL查询语句的参数值,
 * 将 SQL 中的所有标识符替换为按参数个数重复、用连接词连接的子句, 得到一个最终的 SQL 串,
 * 一般和 {@link CopyParameterConvert} 混合使用
 * 
 * @see ReplaceQuestionMarkSQLConvert
 * @see AddQuestionMarkSQLConvert
 * 
 * 
 */
public class DuplicateConditionSQLConvert implements QuerySQLConvert {
	
	private String token;
	
	private String sql;
	
	private String conjunction;
	
	/**
	 * @param token 标识符
	 * @param sql 重复的SQL子句, 例如 c.str like ?
	 * @param conjunction 连接词句, 例如 or
	 */
	public DuplicateConditionSQLConvert(String token, String sql, String conjunction) {
		this.token = token;
		this.sql = sql;
		this.conjunction = conjunction;
	}

	public String convert(String sql, Object finalParameter) {
		// A null or non-array parameter still produces the clause once.
		int length = 1;
		if (finalParameter != null && finalParameter.getClass().isArray()) {
			length = Array.getLength(finalParameter);
		}
		StringBuffer param = new StringBuffer();
		// For 3 parameters, a clause "c.str like ?" and "or", this builds "c.str like ? or c.str
		// like ? or c.str like ?".
		for (int i = 0; i < length; i++) {
			if (i > 0) {
				param.append(' ').append(conjunction).append(' ');
			}
			param.append(this.sql);
		}
		String paramResult = param.toString();
		int tokenLength = token.length();
		StringBuffer result = new StringBuffer(sql);
		// 从后向前替换, 使前面的位置不受替换长度影响
		for (int index, last = sql.length() - 1; last >= 0; last = index - 1) {
			// Searching runs on the unchanged original string while result is edited, so
			// replacement text that contains the token is never rescanned.
			index = sql.lastIndexOf(token, last);
			if (index != -1) {
				result.replace(index, index + tokenLength, paramResult);
			}
		}
		return result.toString();
	}
	


}
