/*
 * Runs NineSDK against a local HttpServer whose port is put into the manifest meta-data before
 * init. The login endpoint answers with a successful envelope holding the token, and the user-info
 * endpoint always answers 401. Both endpoints record the headers they receive into events,
 * alongside the SDK callbacks. NineSDK's static api field is cleared before and after each test so
 * that init runs again against the current server. Callbacks arrive on the main looper, so await
 * idles it while polling.
 */
package com.bralelio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Through NineSDK as the app builds it (base URL from the manifest meta-data): login stores the
 * token and reports onLogin; a 401 afterwards loses the token and reports onLogout(false) once,
 * although the call is retried.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NineSDKTest {
    private HttpServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the base URL below is built from the bound
        // port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/user/login", exchange -> {
            events.add("server lang=" + exchange.getRequestHeaders().getFirst("lang"));
            byte[] body = "{\"success\":true,\"message\":\"\",\"data\":\"tok1\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/api/user/getinfo", exchange -> {
            events.add("server token=" + exchange.getRequestHeaders().getFirst("token"));
            // A length of -1 sends the 401 with no response body.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("com.bralelio.net.BASE_URL", "http://127.0.0.1:" + server.getAddress().getPort());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        resetNineSDK();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        resetNineSDK();
    }

    /**
     * NineSDK keeps the first init for the process: start and leave it fresh for other tests.
     */
    private static void resetNineSDK() throws Exception {
        // Cleared through reflection. setUp runs this after writing the meta-data, so the next
        // init sees the new port.
        Field api = NineSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of running the main looper's pending work and sleeping 10 ms, about 5 s
        // in all. The failure message lists every event seen.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), done.getAsBoolean());
    }

    /**
     * A callback that logs "name ok value" or "name failed code" into events.
     */
    private <T> OnRequestCallBack<T> record(String name) {
        return new OnRequestCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                events.add(name + " ok " + t);
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                events.add(name + " failed " + code);
            }
        };
    }

    @Test
    public void loginThenTokenLose() throws Exception {
        NineSDK.init(RuntimeEnvironment.getApplication(), "iw", new OnLoginCallback() {
            @Override
            public void onLogin(String token) {
                events.add("onLogin " + token);
            }

            @Override
            public void onLogout(boolean active) {
                events.add("onLogout " + active);
            }
        }, false);

        NineSDK.login().login("a@b.example", "secret", record("login"));
        await(() -> events.contains("login ok tok1"));
        // The language is given to init as iw and reaches the server as he.
        assertTrue(events.toString(), events.contains("server lang=he"));
        assertTrue(events.contains("onLogin tok1"));
        assertTrue(NineSDK.login().isLogin());

        // Cleared so that the first event after the info call is the server's record of the token
        // it received.
        events.clear();
        NineSDK.login().getUserinfo(this.<UserInfo>record("info"));
        await(() -> events.contains("info failed 401"));
        // The request still carried tok1, so the token is lost only after the 401.
        assertEquals("server token=tok1", events.get(0));
        // Counted rather than checked for presence, so the retried call must not report the logout
        // a second time.
        assertEquals(1, events.stream().filter("onLogout false"::equals).count());
        assertFalse(NineSDK.login().isLogin());
    }
}
