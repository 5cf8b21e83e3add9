/*
 * Decorator for an LDAPv3 connection that forwards operations to a wrapped connection after
 * checking a local disconnected flag. Wrappers can be nested: passivate and activate walk the
 * chain, setting or clearing the flag on every DelegatingLDAPConnection in it. Equality and
 * hashing look through the whole chain to the innermost non-wrapper connection. Once passivated,
 * every forwarded operation except getResponseControls and disconnect throws an LDAPException, so
 * a wrapper that has been handed back can no longer reach the underlying connection.
 */
package edu.selnotro.ldap.pool;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConstraints;
import netscape.ldap.LDAPControl;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPExtendedOperation;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPModificationSet;
import netscape.ldap.LDAPSearchConstraints;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPv3;

/**
 * LDAPConnection Class
 * Extended class: just be used for override!
 */
public class DelegatingLDAPConnection implements LDAPv3 {
    /**
     * Wrapped connection; it may itself be a DelegatingLDAPConnection and can be replaced through
     * setDelegate.
     */
    protected LDAPv3 _conn = null;
    /**
     * Set by passivate and cleared by activate; checkOpen reads it before each guarded forwarded
     * call.
     */
    protected boolean _disconnected = false;

    public DelegatingLDAPConnection(LDAPv3 conn) {
        _conn = conn;
    }

    public LDAPv3 getDelegate() {
        return getDelegateInternal();
    }

    /**
     * Final, so the unwrapping in getInnermostDelegateInternal reads the stored field whatever
     * getDelegate is overridden to return.
     */
    protected final LDAPv3 getDelegateInternal() {
        return _conn;
    }

    /**
     * Compares this chain's innermost connection with other; two null ends count as equal.
     */
    public boolean innermostDelegateEquals(LDAPv3 other) {
        LDAPv3 innerCon = getInnermostDelegateInternal();
        if (innerCon == null) {
            return (other == null);
        }
        return (innerCon.equals(other));
    }

    /**
     * Two wrappers are equal when their chains end in equal connections, and a wrapper also equals
     * the bare connection it ends in. For example, A wrapping B wrapping raw C equals C and any
     * other wrapper of C. A wrapper whose chain ends in null or loops back to itself equals only
     * itself.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        LDAPv3 delegate = getInnermostDelegateInternal();
        if (delegate == null)
            return false;
        if (obj instanceof DelegatingLDAPConnection) {
            DelegatingLDAPConnection that = (DelegatingLDAPConnection) obj;
            return that.innermostDelegateEquals(delegate);
        }
        return delegate.equals(obj);
    }

    /**
     * Hashes the innermost connection so hashCode agrees with equals: a wrapper and the raw
     * connection it ends in share a hash, and a null end gives 0.
     */
    public int hashCode() {
        Object obj = getInnermostDelegateInternal();
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public LDAPv3 getInnermostDelegate() {
        return getInnermostDelegateInternal();
    }

    /**
     * Unwraps one level at a time until a non-wrapper or null is reached; if unwrapping arrives
     * back at this object, it returns null instead of looping.
     */
    protected final LDAPv3 getInnermostDelegateInternal() {
        LDAPv3 current = _conn;
        while (current != null && (current instanceof DelegatingLDAPConnection)) {
            current = ((DelegatingLDAPConnection) current).getDelegateInternal();
            if (this == current) {
                return null; // detect & prevent a circularity
            }
        }
        return current;
    }

    /**
     * Replaces only the direct delegate; the disconnected flag is left as it is.
     */
    public void setDelegate(LDAPv3 conn) {
        _conn = conn;
    }

    @Override
    public void connect(int version, String host, int port, String dn,
            String passwd) throws LDAPException {
        checkOpen();
        _conn.connect(version, host, port, dn, passwd);
    }

    @Override
    public void authenticate(int version, String dn, String passwd)
            throws LDAPException {
        checkOpen();
        _conn.authenticate(version, dn, passwd);
    }

    @Override
    public void bind(int version, String dn, String passwd) throws LDAPException {
        checkOpen();
        _conn.bind(version, dn, passwd);
    }

    @Override
    public LDAPExtendedOperation extendedOperation(LDAPExtendedOperation op)
            throws LDAPException {
        checkOpen();
        return _conn.extendedOperation(op);
    }

    @Override
    public void rename(String dn, String newRdn, String newParentDn, boolean deleteOldRdn)
            throws LDAPException {
        checkOpen();
        _conn.rename(dn, newRdn, newParentDn, deleteOldRdn);
    }

    @Override
    public void rename(String dn, String newRdn, String newParentDn, boolean deleteOldRdn,
            LDAPConstraints cons) throws LDAPException {
        checkOpen();
        _conn.rename(dn, newRdn, newParentDn, deleteOldRdn, cons);
    }

    /**
     * Forwarded without checkOpen, so response controls stay readable after the wrapper is
     * passivated.
     */
    @Override
    public LDAPControl[] getResponseControls() {
        return _conn.getResponseControls();
    }

    @Override
    public void connect(String host, int port) throws LDAPException {
        checkOpen();
        _conn.connect(host, port);
    }

    @Override
    public void connect(String host, int port, String dn, String passwd)
            throws LDAPException {
        checkOpen();
        _conn.connect(host, port, dn, passwd);
    }

    /**
     * Passivates first so this wrapper and any inner wrappers reject later calls, then forwards
     * the disconnect. The flag stays set even if the inner disconnect throws.
     */
    @Override
    public void disconnect() throws LDAPException {
        passivate();
        _conn.disconnect();
    }

    @Override
    public void abandon(LDAPSearchResults results) throws LDAPException {
        checkOpen();
        _conn.abandon(results);
    }

    @Override
    public void authenticate(String dn, String passwd) throws LDAPException {
        checkOpen();
        _conn.authenticate(dn, passwd);
    }

    @Override
    public void bind(String dn, String passwd) throws LDAPException {
        checkOpen();
        _conn.bind(dn, passwd);
    }

    @Override
    public LDAPEntry read(String dn) throws LDAPException {
        checkOpen();
        return _conn.read(dn);
    }

    @Override
    public LDAPEntry read(String dn, String[] attrs) throws LDAPException {
        checkOpen();
        return _conn.read(dn, attrs);
    }

    @Override
    public LDAPEntry read(String dn, String[] attrs,
            LDAPSearchConstraints cons) throws LDAPException {
        checkOpen();
        return _conn.read(dn, attrs, cons);
    }

    @Override
    public LDAPSearchResults search(String base, int scope, String filter,
            String[] attrs, boolean attrsOnly) throws LDAPException {
        checkOpen();
        return _conn.search(base, scope, filter, attrs, attrsOnly);
    }

    @Override
    public LDAPSearchResults search(String base, int scope, String filter,
            String[] attrs, boolean attrsOnly, LDAPSearchConstraints cons)
                    throws LDAPException {
        checkOpen();
        return _conn.search(base, scope, filter, attrs, attrsOnly, cons);
    }

    @Override
    public boolean compare(String dn, LDAPAttribute attr) throws LDAPException {
        checkOpen();
        return _conn.compare(dn, attr);
    }

    @Override
    public boolean compare(String dn, LDAPAttribute attr,
            LDAPConstraints cons) throws LDAPException {
        checkOpen();
        return _conn.compare(dn, attr, cons);
    }

    @Override
    public void add(LDAPEntry entry) throws LDAPException {
        checkOpen();
        _conn.add(entry);
    }

    @Override
    public void add(LDAPEntry entry, LDAPConstraints cons) throws LDAPException {
        checkOpen();
        _conn.add(entry, cons);
    }

    @Override
    public void modify(String dn, LDAPModification mod) throws LDAPException {
        checkOpen();
        _conn.modify(dn, mod);
    }

    @Override
    public void modify(String dn, LDAPModification mod,
            LDAPConstraints cons) throws LDAPException {
        checkOpen();
        _conn.modify(dn, mod, cons);
    }

    @Override
    public void modify(String dn, LDAPModificationSet mods)
            throws LDAPException {
        checkOpen();
        _conn.modify(dn, mods);
    }

    @Override
    public void modify(String dn, LDAPModificationSet mods,
            LDAPConstraints cons) throws LDAPException {
        checkOpen();
        _conn.modify(dn, mods, cons);
    }

    @Override
    public void delete(String dn) throws LDAPException {
        checkOpen();
        _conn.delete(dn);
    }

    @Override
    public void delete(String dn, LDAPConstraints cons) throws LDAPException {
        checkOpen();
        _conn.delete(dn, cons);
    }

    @Override
    public void rename(String dn, String newRdn, boolean deleteOldRdn)
            throws LDAPException {
        checkOpen();
        _conn.rename(dn, newRdn, deleteOldRdn);
    }

    @Override
    public void rename(String dn, String newRdn, boolean deleteOldRdn,
            LDAPConstraints cons) throws LDAPException {
        checkOpen();
        _conn.rename(dn, newRdn, deleteOldRdn, cons);
    }

    @Override
    public Object getOption(int option) throws LDAPException {
        checkOpen();
        return _conn.getOption(option);
    }

    @Override
    public void setOption(int option, Object value) throws LDAPException {
        checkOpen();
        _conn.setOption(option, value);
    }

    /**
     * Is disconnected
     * @return boolean    Returns true if the connection is disconnected. False otherwise
     */
    public boolean isDisconnected() {
        return _disconnected;
    }

    /**
     * If the connection is disconnected, throws an LDAPException
     */
    protected void checkOpen() throws LDAPException {
        // Only a passivated wrapper is rejected. The message names the wrapped connection when
        // there is one, and reads "Connection is null." when the delegate is null.
        if (_disconnected) {
            String label;
            if (null != _conn) {
                label = "";
                // A failing toString is ignored, so the closed-connection exception is still
                // thrown, with an empty label.
                try {
                    label = _conn.toString();
                } catch (Exception e) {
                }
                throw new LDAPException("Connection " + label + " is closed.");
            }
            throw new LDAPException("Connection is null.");
        }
    }

    /**
     * Activate the connection and its delegates
     */
    protected void activate() {
        // Clears the flags from the outermost wrapper inward, reopening the whole chain in one
        // call.
        _disconnected = false;
        if (_conn instanceof DelegatingLDAPConnection) {
            ((DelegatingLDAPConnection) _conn).activate();
        }
    }

    /**
     * Marks the connection and its delegates as disconnected
     * @throws LDAPException
     */
    protected void passivate() throws LDAPException {
        // The finally block marks this wrapper disconnected even when an inner passivate throws;
        // the inner exception still reaches the caller.
        try {
            if (_conn instanceof DelegatingLDAPConnection) {
                ((DelegatingLDAPConnection) _conn).passivate();
            }
        } finally {
            _disconnected = true;
        }
    }
}
