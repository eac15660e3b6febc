package com.dalmeto.android.sdk.polysdk.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalmeto.android.sdk.polysdk.callback.AuthCallback;
import com.dalmeto.android.sdk.polysdk.util.AESUtil;
import com.dalmeto.android.sdk.polysdk.util.ByteTools;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Activation and sign-in as AuthReceiverHandler sends them, against a server of the test's own
 * that refuses them (a licence server's stand-in never accepts). The secret, pid and secrets here are the test's own values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthReceiverHandlerTest {
    private static final String MAC = "AA:BB:CC:DD:EE:FF";
    private static final String SECRET = "test-secret-16by";   // the caller's product secret
    private static final String PID = "pid-0123456789ab";      // also the AES key of sign_in

    private HttpServer server;
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private volatile String reply;
    private final AuthCallback callback = new AuthCallback() {
        @Override
        public void onSuccess(String token) {
            results.add("ok:" + token);
        }

        @Override
        public void onFail(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body});
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        SpUtils.getInstance().init(RuntimeEnvironment.getApplication());
        MyConfig.AUTH_HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        // a signed-in device (re)connects chat/ASR/TTS: point them at a closed port
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        MyConfig.CHAT_HOST = MyConfig.ASR_HOST = MyConfig.TTS_HOST = "ws://127.0.0.1:" + closed;
        MyConfig.TOKEN = "";
    }

    @After
    public void tearDown() {
        server.stop(0);
        AuthReceiverHandler.getInstance().close();
        MyConfig.TOKEN = "";
    }

    @Test
    public void activationSignsMacPidTimeAndARefusalSavesNoSecret() throws Exception {
        reply = "{\"success\":false,\"code\":40300,\"msg\":\"unknown product\"}";
        AuthReceiverHandler.getInstance().doRegiest(SECRET, MAC, PID, callback);
        String[] req = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("PUT", req[0]);
        assertEquals("/bz-api/dev/auth/active", req[1]);
        JSONObject body = new JSONObject(req[2]);
        assertEquals(5, body.length());
        assertEquals(MAC, body.getString("deviceId"));
        assertEquals(PID, body.getString("pid"));
        assertEquals("HMACSHA256", body.getString("signMethod"));
        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signed = MAC + PID + body.getString("timeStamp");
        assertEquals(ByteTools.byteArrToHex(hmac.doFinal(signed.getBytes(StandardCharsets.UTF_8))), body.getString("sign"));
        assertEquals("40300:unknown product", results.poll(5, TimeUnit.SECONDS));
        assertTrue(SpUtils.getInstance().getDsValue().isEmpty());
    }

    @Test
    public void signInSendsTheEncryptedSecretAndARefusalGivesNoToken() throws Exception {
        reply = "{\"code\":40100,\"msg\":\"device not active\"}";
        AuthReceiverHandler.getInstance().doLogin(MAC, "dev-secret-1", PID, callback);
        String[] req = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", req[0]);
        assertEquals("/bz-api/dev/auth/sign_in", req[1]);
        JSONObject body = new JSONObject(req[2]);
        assertEquals(3, body.length());
        assertEquals(MAC, body.getString("deviceId"));
        String nonce = body.getString("nonce");
        assertTrue(nonce, nonce.matches("[0-9a-f]{16}"));
        assertEquals("dev-secret-1", AESUtil.decrypt(body.getString("password"), PID, nonce));
        assertEquals("40100:device not active", results.poll(5, TimeUnit.SECONDS));
        assertFalse(AuthReceiverHandler.getInstance().isLogined());
        assertEquals("", MyConfig.TOKEN);

        reply = "{\"code\":20001,\"data\":{}}";
        AuthReceiverHandler.getInstance().doLogin(MAC, "dev-secret-1", PID, callback);
        assertEquals("-1002:no token", results.poll(5, TimeUnit.SECONDS));
        assertEquals("", MyConfig.TOKEN);
    }
}
