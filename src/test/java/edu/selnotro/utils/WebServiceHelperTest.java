/*
 * Tests WebServiceHelper against an Axis SimpleAxisServer that publishes Calculator as an RPC
 * service on a loopback port chosen at start. invoke is called by operation name with plain
 * arguments. getInstance is expected to return one cached helper per WSDL location and to refuse
 * an empty location.
 */
package edu.selnotro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WebServiceHelperTest {

    /** The service that the test's SOAP server serves. */
    public static class Calculator {
        public String greet(String name) {
            return "Hello, " + name;
        }

        public int add(int a, int b) {
            return a + b;
        }
    }

    private static SimpleAxisServer server;
    private static String wsdl;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SimpleAxisServer();
        // The deployment descriptor is given inline: an http transport and one RPC service that
        // allows every method of Calculator.
        server.setMyConfig(new XMLStringProvider(
                "<deployment xmlns='http://xml.apache.org/axis/wsdd/'"
                + " xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'>"
                + "<transport name='http'/>"
                + "<service name='Calculator' provider='java:RPC'>"
                + "<parameter name='className' value='" + Calculator.class.getName() + "'/>"
                + "<parameter name='allowedMethods' value='*'/>"
                + "</service></deployment>"));
        // Port 0 picks a free port bound to loopback only, and the port is read back to build the
        // WSDL URL.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        server.setServerSocket(socket);
        server.start(true);
        wsdl = "http://127.0.0.1:" + socket.getLocalPort() + "/axis/services/Calculator?wsdl";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void invokesServiceFromWsdl() throws Exception {
        WebServiceHelper helper = WebServiceHelper.getInstance(wsdl);
        assertEquals("Hello, Li", helper.<String>invoke("greet", "Li"));
        // The int result is expected to come back boxed as an Integer.
        assertEquals(Integer.valueOf(5), helper.<Integer>invoke("add", 2, 3));
        // A second lookup with the same location returns the cached helper.
        assertSame(helper, WebServiceHelper.getInstance(wsdl));
        try {
            WebServiceHelper.getInstance("");
            fail("an empty location must be refused");
        } catch (RuntimeException expected) {
        }
    }
}
