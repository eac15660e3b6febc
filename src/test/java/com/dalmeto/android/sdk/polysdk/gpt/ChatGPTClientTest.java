package com.dalmeto.android.sdk.polysdk.gpt;

import static org.junit.Assert.assertEquals;

import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The "CHAT GPT" channel: what /v1/chat/completions gets with the user's own key, and how the
 * reply (or a refusal) comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatGPTClientTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void chatPostsModelAndMessagesAndKeyCheckFailsOnRefusal() throws Exception {
        BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/chat/completions", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            requests.add(new String[]{auth, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            boolean ok = "Bearer user-key".equals(auth);
            byte[] out = (ok ? "{\"choices\":[{\"message\":{\"role\":\"assistant\",\"content\":\"Hi!\"}}]}"
                    : "{\"error\":{\"message\":\"invalid key\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 401, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        MyConfig.OPENAI_HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        SpUtils.getInstance().init(RuntimeEnvironment.getApplication());
        BlockingQueue<String> results = new LinkedBlockingQueue<>();

        ChatGPTClient.getInstance().sendMessage("be brief", "hello", "user-key",
                (total, index, result) -> results.add(total + "/" + index + ":" + result));
        String[] req = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("Bearer user-key", req[0]);
        JSONObject body = new JSONObject(req[1]);
        assertEquals("gpt-3.5-turbo", body.getString("model"));  // SpUtils' default model
        JSONArray messages = body.getJSONArray("messages");
        assertEquals(2, messages.length());
        assertEquals("system", messages.getJSONObject(0).getString("role"));
        assertEquals("be brief", messages.getJSONObject(0).getString("content"));
        assertEquals("user", messages.getJSONObject(1).getString("role"));
        assertEquals("hello", messages.getJSONObject(1).getString("content"));
        assertEquals("1/0:Hi!", results.poll(5, TimeUnit.SECONDS));

        ChatGPTClient.getInstance().checkAIKey("wrong-key", valid -> results.add("valid:" + valid));
        JSONObject check = new JSONObject(requests.poll(5, TimeUnit.SECONDS)[1]);
        assertEquals(1, check.getJSONArray("messages").length());  // no system message
        assertEquals("valid:false", results.poll(5, TimeUnit.SECONDS));
        ChatGPTClient.getInstance().checkAIKey("user-key", valid -> results.add("valid:" + valid));
        assertEquals("valid:true", results.poll(5, TimeUnit.SECONDS));
    }
}
