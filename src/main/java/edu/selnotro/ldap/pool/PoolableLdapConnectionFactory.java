/*
 * Commons-pool factory that creates, activates, passivates and destroys PoolableLDAPConnection
 * wrappers around new LDAPConnection objects, all using one host, port and optional set of
 * credentials. setPool must be called before the pool creates objects, because each wrapper keeps
 * the pool set at its creation and returns itself there on disconnect.
 */
package edu.selnotro.ldap.pool;

import netscape.ldap.LDAPConnection;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.PoolableObjectFactory;

class PoolableLdapConnectionFactory implements PoolableObjectFactory<PoolableLDAPConnection> {
    private ObjectPool<PoolableLDAPConnection> pool;
    private String host;
    private int port;
    private String dn;
    private String passwd;

    public PoolableLdapConnectionFactory(String host, int port, String dn, String passwd) {
       this.host = host;
       this.port = port;
       this.dn = dn;
       this.passwd = passwd;
    }

    void setPool(ObjectPool<PoolableLDAPConnection> pool) {
       this.pool = pool;
    }

    @Override
    public PoolableLDAPConnection makeObject() throws Exception {
       PoolableLDAPConnection ldapConnection = new PoolableLDAPConnection(new LDAPConnection(), pool);

        // With a bind DN, the connection uses LDAP version 3 and authenticates with dn and passwd;
        // without one, it connects without binding.
        if (dn != null) {
            // LDAP protocol version 3
            ldapConnection.connect(3,host,port,dn, passwd);
        } else {
            ldapConnection.connect(host,port);
        }

       return ldapConnection;
    }

    @Override
    public void destroyObject(PoolableLDAPConnection ldapConnection) throws Exception {
       // Closes the LDAP connection itself; the wrapper's own disconnect would only return it to
       // the pool.
       ldapConnection.reallyDisconnect();
    }

    @Override
    public boolean validateObject(PoolableLDAPConnection ldapConnection) {
       return false;
    }

    @Override
    public void activateObject(PoolableLDAPConnection ldapConnection) throws Exception {
       // Clears the disconnected flag so a borrowed wrapper accepts calls again.
       ldapConnection.activate();
    }

    @Override
    public void passivateObject(PoolableLDAPConnection ldapConnection) throws Exception {
       // Sets the disconnected flag so a returned wrapper rejects further operations while it sits
       // in the pool.
       ldapConnection.passivate();
    }

}
