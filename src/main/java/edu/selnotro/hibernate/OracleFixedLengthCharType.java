/*
 * Maps a String property to a CHAR column as a Hibernate user type. Reads strip the blank padding
 * that a fixed-length column returns. Writes bind the value through the Oracle driver's fixed-CHAR
 * setter, so it compares as CHAR rather than as a variable-length string. Values are treated as
 * immutable strings: caching and merging pass them through unchanged.
 */
package edu.selnotro.hibernate;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jdbc.OraclePreparedStatement;

import org.apache.commons.dbcp.DelegatingStatement;
import org.hibernate.HibernateException;
import org.hibernate.type.StringType;
import org.hibernate.usertype.UserType;
import org.springframework.util.StringUtils;

/**
 * 自定义UserType解决Oracle CHAR类型的hibernate trim的问题
 * 
 * */
public class OracleFixedLengthCharType implements UserType{

	public int[] sqlTypes() {
		return new int[] {
			Types.CHAR
		};
	}
	
	public Class returnedClass() {
		return String.class;
	}
	
	public boolean equals(Object x, Object y) throws HibernateException {
		
		return
			x == y ||
			(x != null && x.equals(y));
	}

	public int hashCode(Object val) throws HibernateException {
		return (val == null) ? 0 : val.hashCode();
	}

	public Object nullSafeGet(
			ResultSet rs, 
			String[] names, 
			Object owner) throws HibernateException, SQLException {
		
		//使用框架强大的类型转换防空值功能
		String val = (String) StringType.INSTANCE.nullSafeGet(rs, names[0]);
		// A null column stays null, and "AB   " read from a CHAR(5) column becomes "AB".
		return StringUtils.trimTrailingWhitespace(val);
	}

	public void nullSafeSet(
			PreparedStatement pstmt,
			Object val,
			int index) throws HibernateException, SQLException {
		// A pooled connection hands out a wrapper statement, so it is unwrapped to the innermost
		// driver statement before the Oracle check; any other driver fails with a
		// HibernateException.
		if (pstmt instanceof DelegatingStatement) {
			pstmt = (PreparedStatement) ((DelegatingStatement) pstmt).getInnermostDelegate();
		}
		if (pstmt instanceof OraclePreparedStatement) {
			
			((OraclePreparedStatement) pstmt).setFixedCHAR(
					index, 
					(String) val);
		} else {
			throw new HibernateException("OracleFixedLengthCharType only can be used in oracle database");
		}
	}

	public Object deepCopy(Object val) throws HibernateException {
		return (val == null) ? null : new String((String)val);
	}

	public boolean isMutable() {
		return false;
	}

	public Serializable disassemble(Object val) throws HibernateException {
		return (Serializable) val;
	}

	public Object assemble(Serializable cached, Object owner)
			throws HibernateException {
		return cached;
	}

	public Object replace(
			Object original, 
			Object target,
			Object owner) throws HibernateException {
		return original;
	}
}
