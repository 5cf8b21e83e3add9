/*
 * Tests the Hibernate user type for fixed-length CHAR columns. Reading is checked against an
 * in-memory H2 table. Writing is checked against a proxy of the Oracle statement interface that
 * records setFixedCHAR calls. The write test also expects a statement wrapped in commons-dbcp
 * delegates to be unwrapped to that proxy, and a plain H2 statement to be refused with a
 * HibernateException.
 */
package edu.selnotro.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.jdbc.OraclePreparedStatement;

import org.apache.commons.dbcp.DelegatingConnection;
import org.apache.commons.dbcp.DelegatingPreparedStatement;
import org.hibernate.HibernateException;
import org.junit.Test;

public class OracleFixedLengthCharTypeTest {
	private final OracleFixedLengthCharType type = new OracleFixedLengthCharType();

	@Test
	public void readsCharColumnWithoutTrailingPadding() throws Exception {
		// The unnamed mem: URL gives a fresh private database that disappears when this connection
		// closes.
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:");
		try {
			connection.createStatement().execute("create table t (id int, c char(8))");
			connection.createStatement().execute("insert into t values (1, '  ab'), (2, null)");
			ResultSet rs = connection.createStatement().executeQuery("select c from t order by id");
			assertTrue(rs.next());
			// The assertion expects the leading spaces to be kept and no padding out to the column
			// width of 8.
			assertEquals("  ab", type.nullSafeGet(rs, new String[] { "c" }, null));
			assertTrue(rs.next());
			// SQL NULL comes back as Java null.
			assertNull(type.nullSafeGet(rs, new String[] { "c" }, null));
		} finally {
			connection.close();
		}
	}

	@Test
	public void writesThroughOracleSetFixedChar() throws Exception {
		// Stand-in for the Oracle driver's statement: it records the setFixedCHAR calls.
		final List<Object> calls = new ArrayList<Object>();
		// The proxy implements only OraclePreparedStatement. Every call returns null, which suits
		// the void setter.
		PreparedStatement oracle = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { OraclePreparedStatement.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("setFixedCHAR")) {
							calls.addAll(Arrays.asList(args));
						}
						return null;
					}
				});
		type.nullSafeSet(oracle, "ab", 1);
		// setFixedCHAR receives the parameter index first and the value second.
		assertEquals(Arrays.<Object>asList(1, "ab"), calls);

		Connection connection = DriverManager.getConnection("jdbc:h2:mem:");
		try {
			// The proxy is wrapped in a DelegatingPreparedStatement whose connection wraps the H2
			// one. The call is recorded as 2, cd, so the type must reach the innermost statement.
			type.nullSafeSet(new DelegatingPreparedStatement(new DelegatingConnection(connection), oracle), "cd", 2);
			assertEquals(Arrays.<Object>asList(1, "ab", 2, "cd"), calls);
			try {
				// An H2 statement does not implement OraclePreparedStatement, so the type is
				// expected to throw rather than bind the value.
				type.nullSafeSet(connection.prepareStatement("select ?"), "ab", 1);
				fail("a statement of another driver must be refused");
			} catch (HibernateException expected) {
			}
		} finally {
			connection.close();
		}
	}
}
