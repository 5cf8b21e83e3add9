/*
 * Tests LdapConnectionPool against an UnboundID in-memory directory, started once for the class on
 * a free loopback port. One test binds with a dn and checks reads and searches. It also checks
 * that disconnect() hands the connection back rather than closing it, and that pool.close() closes
 * the socket. The other test checks an anonymous pool built with a null dn and password.
 */
package edu.selnotro.ldap.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;

import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPv3;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

public class LdapConnectionPoolTest {
    private static final String BIND_DN = "cn=admin,dc=example,dc=com";
    private static InMemoryDirectoryServer server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.addAdditionalBindCredentials(BIND_DN, "secret");
        // Port 0 lets the OS pick a free port, which is read back after startListening.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
                InetAddress.getByName("127.0.0.1"), 0, null));
        // With no schema, the server accepts the person entries without checking their attributes.
        config.setSchema(null);
        server = new InMemoryDirectoryServer(config);
        // The base entry must exist before its two child entries can be added.
        server.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
        server.add("dn: uid=alice,dc=example,dc=com", "objectClass: person", "uid: alice", "cn: Alice", "sn: A");
        server.add("dn: uid=bob,dc=example,dc=com", "objectClass: person", "uid: bob", "cn: Bob", "sn: B");
        server.startListening();
        port = server.getListenPort();
    }

    @AfterClass
    public static void stopServer() {
        server.shutDown(true);
    }

    @Test
    public void pooledConnectionReadsSearchesAndGoesBack() throws Exception {
        LdapConnectionPool pool = new LdapConnectionPool("127.0.0.1", port, BIND_DN, "secret");
        LDAPv3 conn = pool.getConnection();
        assertEquals("Alice", conn.read("uid=alice,dc=example,dc=com").getAttribute("cn").getStringValueArray()[0]);
        // A one-level search under the base finds exactly the two person entries.
        LDAPSearchResults results = conn.search("dc=example,dc=com", LDAPv3.SCOPE_ONE, "(objectClass=person)", null, false);
        int count = 0;
        while (results.hasMoreElements()) {
            results.next();
            count++;
        }
        assertEquals(2, count);

        // A second disconnect() is expected not to throw, so returning the same handle twice is
        // tolerated.
        conn.disconnect();
        conn.disconnect();
        try {
            // After disconnect(), the handle no longer works, even though the pool keeps the
            // underlying connection.
            conn.read("uid=alice,dc=example,dc=com");
            fail("an operation after disconnect() must throw");
        } catch (LDAPException expected) {
        }

        LDAPv3 again = pool.getConnection();
        // The pool hands back the same object that was just returned, so it was reused rather than
        // opened anew.
        assertSame(conn, again);
        assertEquals("Bob", again.read("uid=bob,dc=example,dc=com").getAttribute("cn").getStringValueArray()[0]);
        again.disconnect();

        // The pooled object is a DelegatingLDAPConnection. Its innermost delegate is the real
        // LDAPConnection, whose socket state shows what close() does.
        LDAPConnection server = (LDAPConnection) ((DelegatingLDAPConnection) again).getInnermostDelegate();
        // The connection stays open while it sits idle in the pool; pool.close() must then
        // disconnect it.
        assertTrue(server.isConnected());
        pool.close();
        assertFalse(server.isConnected());
    }

    @Test
    public void anonymousPoolReadsAnEntry() throws Exception {
        // A null dn and password give an anonymous bind, and the in-memory server lets it read
        // entries.
        LdapConnectionPool pool = new LdapConnectionPool("127.0.0.1", port, null, null);
        LDAPv3 conn = pool.getConnection();
        assertEquals("Bob", conn.read("uid=bob,dc=example,dc=com").getAttribute("cn").getStringValueArray()[0]);
        conn.disconnect();
        pool.close();
    }
}
