/*
 * Makes an access token kept in the HTTP session readable from static code on the request's
 * thread. The filter copies the session value into a thread-local before the chain runs and
 * removes it afterwards. setAccessToken writes both the session and the current thread's copy, so
 * reads later in the same request see it at once.
 */
package edu.selnotro.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * 保存accesstoken标记 - 允许在方法执行时调用
 * </p>
 *
 */
public class KeepAccessTokenFilter implements Filter {
    /**
     * The session key is derived from the class name, which keeps it distinct from other session
     * attributes.
     */
    private static final String ATTRIBUTE_ACCESSTOKEN = KeepAccessTokenFilter.class.getName().concat("_ACCESSTOKEN");
    private static final ThreadLocal<String> ACCESSTOKEN_HOLDER = new ThreadLocal<String>();

    @Override
    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
            ServletException {
        if (request instanceof HttpServletRequest) {
            ACCESSTOKEN_HOLDER.set(getAccessToken((HttpServletRequest) request));
        }
        try {
            chain.doFilter(request, response);
        } finally {
            // 请求处理结束，清除当前线程的accesstoken
            ACCESSTOKEN_HOLDER.remove();
        }
    }

    @Override
    public void init(FilterConfig config) throws ServletException {
    }

    public static void setAccessToken(HttpServletRequest request, String accessToken) {
        // Unlike the private reader, this creates a session when none exists.
        HttpSession session = request.getSession();
        session.setAttribute(ATTRIBUTE_ACCESSTOKEN, accessToken);
        ACCESSTOKEN_HOLDER.set(accessToken);
    }

    private static String getAccessToken(HttpServletRequest request) {
        // Passing false avoids creating a session only to read it; with no session, the result is
        // null.
        HttpSession session = request.getSession(false);
        if (session == null) {
            return null;
        }
        return (String) session.getAttribute(ATTRIBUTE_ACCESSTOKEN);
    }

    public static String getAccessToken() {
        return ACCESSTOKEN_HOLDER.get();
    }
}
