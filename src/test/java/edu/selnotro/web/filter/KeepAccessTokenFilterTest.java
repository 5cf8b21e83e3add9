/*
 * Runs the filter in an embedded Jetty server with sessions enabled, in front of a servlet that
 * stores a token when one is passed and prints the token its thread sees. A token stored in one
 * request must be seen again by a later request carrying the session cookie. A request without the
 * cookie must see no token.
 */
package edu.selnotro.web.filter;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.EnumSet;
import java.util.Scanner;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class KeepAccessTokenFilterTest {

    /** Stores the "token" parameter when given, and answers with the token that the thread sees. */
    public static class TokenServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            String token = request.getParameter("token");
            if (token != null) {
                KeepAccessTokenFilter.setAccessToken(request, token);
            }
            response.getWriter().print(KeepAccessTokenFilter.getAccessToken());
        }
    }

    private Server server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Binds to port 0 on loopback; the actual port is read from the connector after start.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        // The filter covers all paths, for direct requests only.
        context.addFilter(KeepAccessTokenFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(TokenServlet.class, "/token");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/token";
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Sends a GET with an optional Cookie header. When setCookie is given, it keeps the name=value
     * part of Set-Cookie so a later call can send it back.
     */
    private static String get(String url, String cookie, String[] setCookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        InputStream in = connection.getInputStream();
        try {
            if (setCookie != null) {
                setCookie[0] = connection.getHeaderField("Set-Cookie").split(";")[0];
            }
            // The \A delimiter makes next() return the whole body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    @Test
    public void tokenIsKeptForTheSession() throws Exception {
        String[] cookie = new String[1];
        // The first request stores abc and starts a session, whose cookie is captured.
        assertEquals("abc", get(base + "?token=abc", null, cookie));
        // Sending the cookie back without a token still yields abc.
        assertEquals("abc", get(base, cookie[0], null));
        // Without the cookie no token is found, and print writes null as the text null.
        assertEquals("null", get(base, null, null));
    }
}
