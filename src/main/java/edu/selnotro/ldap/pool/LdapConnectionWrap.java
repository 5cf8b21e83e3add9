package edu.selnotro.ldap.pool;

import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.ObjectPool;

/**
 * LDAPConnection Class
 * This class wrap the ldap connection.
 */
class LdapConnectionWrap extends LDAPConnection {
 /**
  * An LDAPConnection whose disconnect() hands it back to its pool. close() is what really closes
  * it.
  */
 private static final Log log = LogFactory.getLog(LdapConnectionWrap.class);
 
 private ObjectPool<LdapConnectionWrap> pool;

 LdapConnectionWrap(ObjectPool<LdapConnectionWrap> pool) {
    super();
    this.pool = pool;
 }

 /**
  * Returns the connection to the pool instead of disconnecting it.
  *
  * @see netscape.ldap.LDAPConnection#disconnect()
  */
 public void disconnect() throws LDAPException {
    // A failure to return the connection is logged and not thrown, so callers of disconnect()
    // never see pool errors.
    try {
     pool.returnObject(this);
    } catch (Exception e) {
        log.error("Cannot return ldap connection to pool", e);
    }
 }
 
 /**
  * This is the real disconnect, for use by code that destroys the pooled object.
  */
 void close() throws LDAPException {
    super.disconnect();
 }
}
