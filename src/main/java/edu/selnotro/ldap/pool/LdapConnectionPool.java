package edu.selnotro.ldap.pool;

import netscape.ldap.LDAPv3;

import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * A pool of LDAP connections to one host, bound with one dn (or anonymous when dn is null).
 * disconnect() on a connection handed out hands it back; close() closes the pool's connections.
 */
public class LdapConnectionPool {
    private GenericObjectPool<PoolableLDAPConnection> pool;

    public LdapConnectionPool(String host, int port, String dn, String passwd) {
        PoolableLdapConnectionFactory factory = new PoolableLdapConnectionFactory(host, port, dn, passwd);
        // No limits are set here, so GenericObjectPool's defaults apply.
        pool = new GenericObjectPool<PoolableLDAPConnection>(factory);
        // The pool takes the factory in its constructor, so the factory can only get the pool
        // afterwards.
        factory.setPool(pool);
    }

    public LDAPv3 getConnection() throws Exception {
        return pool.borrowObject();
    }

    public void close() throws Exception {
        pool.close();
    }
}
