/*
 * Sends requests to a local HttpServer through an OkHttpClient carrying TokenInterceptor,
 * AuthInterceptor and UserAgentInterceptor, added in that order. The server handler records the
 * token, lang and every User-Agent header it gets into seen. It answers with whatever status the
 * status field holds. Each test fills the LoginSession's headers first, then checks what arrived
 * and what the session holds afterwards.
 */
package com.bralelio.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bralelio.net.exception.TokenException;
import com.bralelio.net.session.LoginSession;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Session headers and one app User-Agent go on every request; a 401 ends the request with TokenException and loses a
 * held token only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterceptorTest {
    private HttpServer server;
    private final Map<String, String> seen = new HashMap<>();
    /**
     * A test sets this before its request to make the server answer with another code.
     */
    private int status = 200;
    private LoginSession session;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put("token", exchange.getRequestHeaders().getFirst("token"));
            seen.put("lang", exchange.getRequestHeaders().getFirst("lang"));
            // All User-Agent values as a list string, so a second header would show up as a second
            // element.
            seen.put("agents", String.valueOf(exchange.getRequestHeaders().get("User-Agent")));
            byte[] body = "{\"success\":true}".getBytes();
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        session = new LoginSession(RuntimeEnvironment.getApplication());
        client = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor(session))
                .addInterceptor(new AuthInterceptor(RuntimeEnvironment.getApplication(), session))
                .addInterceptor(new UserAgentInterceptor(RuntimeEnvironment.getApplication()))
                .build();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Response get() throws Exception {
        // The handler at / answers any path, so both tests use this one request.
        return client.newCall(new Request.Builder().header("User-Agent", "other")
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/api/user/getinfo").build()).execute();
    }

    @Test
    public void sessionHeadersAndTokenAreSent() throws Exception {
        session.putHeader("token", "abc");
        session.putHeader("lang", "he");
        try (Response response = get()) {
            assertEquals(200, response.code());
        }
        assertEquals("abc", seen.get("token"));
        assertEquals("he", seen.get("lang"));
        // one User-Agent, the app's own, replacing the caller's
        assertTrue(seen.get("agents"), seen.get("agents").matches(
                "\\[AppVer/.*\\(\\d+\\) ; Phone/.* ; Model/.* ; Android/.* ; SysLang/[^,]*]"));
    }

    @Test
    public void unauthorizedLosesTheToken() throws Exception {
        status = 401;
        session.putHeader("token", "abc");
        session.putHeader("lang", "en");
        // The 401 surfaces as a TokenException thrown from execute, so reaching fail means no
        // exception was thrown.
        try {
            get();
            fail();
        } catch (TokenException e) {
            assertEquals(401, e.getCode());
        }
        assertNull(session.getToken());
        // other headers stay
        assertEquals("en", session.getHeads("lang"));
    }
}
