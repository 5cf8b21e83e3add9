/*
 * Pooled connection wrapper whose disconnect hands the wrapper back to its commons-pool ObjectPool
 * instead of closing the LDAP connection. If the pool refuses with an IllegalStateException, the
 * wrapper passivates itself and disconnects the innermost connection directly. reallyDisconnect
 * bypasses the pool and closes through the inherited disconnect.
 */
package edu.selnotro.ldap.pool;

import netscape.ldap.LDAPException;
import netscape.ldap.LDAPv3;

import org.apache.commons.pool.ObjectPool;

/**
 * LDAPConnection Class
 * Extended class: just a entry
 */
class PoolableLDAPConnection extends DelegatingLDAPConnection {
    protected ObjectPool _pool = null;
    
    public PoolableLDAPConnection(LDAPv3 conn, ObjectPool pool) {
        super(conn);
        _pool = pool;
    }

    @Override
    public synchronized void disconnect() throws LDAPException {
        // A wrapper already marked disconnected returns at once, so calling disconnect twice is
        // harmless.
        if (_disconnected) {
            // already disconnected, do nothing
            return;
        } else {
	        boolean isUnderlyingConnectionDisconnected;
	        try {
	            isUnderlyingConnectionDisconnected = false;
	        } catch(Exception e) {
	            try {
	                _pool.invalidateObject(this);
	            } catch (IllegalStateException ise) {
	                passivate(); 
	                getInnermostDelegate().disconnect();
	            } catch (Exception e1) {
	            }
	            throw (LDAPException)new LDAPException("Cannot disconnect connection (isisDisconnected check failed)").initCause(e);
	        }
	
	        if (!isUnderlyingConnectionDisconnected) {
	            try {
	                _pool.returnObject(this);
	            } catch(IllegalStateException e) {
	                passivate(); 
	                getInnermostDelegate().disconnect();
	            } catch (LDAPException e) {
	                throw e;
	            } catch (RuntimeException e) {
	                throw e;
	            } catch (Exception e) {
	                throw (LDAPException) new LDAPException("Cannot disconnect connection (return to pool failed)").initCause(e);
	            }
	        } else {
	            try {
	                _pool.invalidateObject(this);
	            } catch(IllegalStateException e) {
	                passivate(); 
	                getInnermostDelegate().disconnect();
	            } catch (Exception e) {
	            } 
	            throw new LDAPException("Already disconnected.");
	        }
        }
    }
    
    /**
     * Closes for real: the inherited disconnect passivates the chain and disconnects the wrapped
     * connection without involving the pool.
     */
    public void reallyDisconnect() throws LDAPException {
      super.disconnect();
    }
}
