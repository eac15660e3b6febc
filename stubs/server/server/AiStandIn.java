// Stand-in for the AI cloud: the chat, speech-to-text and text-to-speech websockets, the AI REST calls (image
// generation), the OpenAI-shaped endpoints a user's own key reaches, and the AI platform's device
// activation and sign-in, which as a licence server always refuses. No model: every reply is computed from the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Websockets on 127.0.0.1:{@link #WS_PORT} (/chat/ws, /asr/ws, /tts/stream); the HTTP paths are served by
 * StandInServer's HttpServer through {@link #http}. The websockets and /aigc/* want a non-empty dt= (the
 * token a sign-in would give; the sign-in here never gives one). /v1/* accept only a Bearer key listed in
 * data.json's "openaiKeys" (empty as shipped; a test may add one).
 */
public final class AiStandIn extends WebSocketServer {
    public static final int WS_PORT = 18081;
    /** Refusal codes of the licence stand-in (a real sign-in answers 20001). */
    static final int REFUSED = 40100;

    private final ServerData data;
    private final Map<String, String> images = new HashMap<>();
    private final AtomicInteger tasks = new AtomicInteger();
    private final CountDownLatch started = new CountDownLatch(1);

    AiStandIn(ServerData data) {
        super(new InetSocketAddress("127.0.0.1", WS_PORT));
        setReuseAddr(true);
        this.data = data;
    }

    // ---------------------------------------------------------------- websockets

    /** What one connection has been told so far. */
    private static final class Session {
        String path;
        int audioBytes;
        int sampleRate = 16000;
        boolean synthesis;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String uri = handshake.getResourceDescriptor();
        int q = uri.indexOf('?');
        String dt = query(q < 0 ? "" : uri.substring(q + 1)).get("dt");
        Session s = new Session();
        s.path = q < 0 ? uri : uri.substring(0, q);
        if (dt == null || dt.isEmpty()) {
            conn.close(4001, "no token");
            return;
        }
        conn.setAttachment(s);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session s = conn.getAttachment();
        if (s == null) return;
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        switch (s.path) {
            case "/chat/ws":
                chat(conn, json);
                break;
            case "/asr/ws":
                asr(conn, s, json);
                break;
            case "/tts/stream":
                tts(conn, s, json);
                break;
            default:
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        Session s = conn.getAttachment();
        if (s != null && "/asr/ws".equals(s.path)) {
            s.audioBytes += message.remaining();
            conn.send(asrEvent("Changed", heard(s)));
        }
    }

    /** The answer: the question echoed back with its platform, sent as binary start / middle... / end frames. */
    private static void chat(WebSocket conn, JsonObject req) {
        String content = str(req, "content");
        String answer = "(" + str(req, "platform") + ") You asked: " + content;
        conn.send(chatFrame("start", ""));
        for (String word : answer.split("(?<= )")) {
            conn.send(chatFrame("middle", word));
        }
        conn.send(chatFrame("end", ""));
    }

    private static byte[] chatFrame(String type, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("content", content);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Transcript: the length of the audio received between StartTranscription and StopTranscription. */
    private static void asr(WebSocket conn, Session s, JsonObject req) {
        String event = str(req.getAsJsonObject("header"), "event");
        if ("StartTranscription".equals(event)) {
            s.audioBytes = 0;
            JsonObject payload = req.getAsJsonObject("payload");
            if (payload != null && payload.has("sample_rate")) s.sampleRate = payload.get("sample_rate").getAsInt();
            conn.send(asrEvent("TranscriptionStarted", ""));
        } else if ("StopTranscription".equals(event)) {
            conn.send(asrEvent("SentenceEnd", heard(s)));
            conn.send(asrEvent("TranscriptionCompleted", ""));
        }
    }

    private static String heard(Session s) {
        return "a voice question of " + (s.audioBytes * 1000L / (2L * s.sampleRate)) + " ms";
    }

    private static String asrEvent(String event, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("event", event);
        o.addProperty("status", 20000000);
        JsonObject result = new JsonObject();
        result.addProperty("result", text);
        o.add("result", result);
        JsonObject header = new JsonObject();
        header.addProperty("msg", "");
        o.add("header", header);
        return o.toString();
    }

    /** Speech: 16-bit mono silence, 100 ms a character, at the asked sample rate. */
    private static void tts(WebSocket conn, Session s, JsonObject req) {
        String event = str(req.getAsJsonObject("header"), "event");
        JsonObject payload = req.has("payload") ? req.getAsJsonObject("payload") : new JsonObject();
        if (payload.has("sample_rate")) s.sampleRate = payload.get("sample_rate").getAsInt();
        switch (event) {
            case "LongTextStream":
                conn.send(new byte[str(payload, "text").length() * s.sampleRate / 5]);
                conn.send(ttsEvent("EndSynthesis"));
                break;
            case "StartSynthesis":
                s.synthesis = true;
                break;
            case "RunSynthesis":
                if (s.synthesis) conn.send(new byte[str(payload, "text").length() * s.sampleRate / 5]);
                break;
            case "StopSynthesis":
                s.synthesis = false;
                conn.send(ttsEvent("SynthesisCompleted"));
                break;
            default:
        }
    }

    private static String ttsEvent(String event) {
        JsonObject header = new JsonObject();
        header.addProperty("event", event);
        header.addProperty("status", 20000000);
        header.addProperty("msg", "");
        JsonObject o = new JsonObject();
        o.add("header", header);
        return o.toString();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** Binds the websocket port before returning, so a client may connect at once. */
    void startAndWait() {
        start();
        try {
            started.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** True when the path is one of the AI cloud's and the exchange was answered. */
    boolean http(HttpExchange ex, String path, String baseUrl) throws IOException {
        String method = ex.getRequestMethod();
        if (path.startsWith("/bz-api/dev/auth/") || path.startsWith("/da/auth/")) {
            // The licence server: activation and sign-in are always refused; no secret, no token.
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("code", REFUSED);
            o.addProperty("msg", "device authorization refused");
            o.add("data", null);
            json(ex, 200, o);
            return true;
        }
        if (path.startsWith("/aigc/")) {
            aigc(ex, path, method, baseUrl);
            return true;
        }
        if (path.equals("/v1/chat/completions") || path.equals("/v1/audio/transcriptions")) {
            openAi(ex, path);
            return true;
        }
        return false;
    }

    private void aigc(HttpExchange ex, String path, String method, String baseUrl) throws IOException {
        if ("GET".equals(method) && path.startsWith("/aigc/img/")) {
            String prompt;
            synchronized (images) {
                prompt = images.get(path.substring("/aigc/img/".length()).replace(".png", ""));
            }
            if (prompt == null) {
                send(ex, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "image/png", png(prompt));
            }
            return;
        }
        String dt = query(ex.getRequestURI().getRawQuery()).get("dt");
        JsonObject body = body(ex);
        JsonObject o = new JsonObject();
        if (dt == null || dt.isEmpty()) {
            o.addProperty("status", 401);
            o.addProperty("msg", "no token");
            json(ex, 401, o);
            return;
        }
        o.addProperty("status", 0);
        switch (path) {
            case "/aigc/get-style": {
                JsonArray styles = new JsonArray();
                JsonObject plain = new JsonObject();
                plain.addProperty("style", "plain");
                plain.addProperty("name", "Plain");
                styles.add(plain);
                o.add("data", styles);
                break;
            }
            case "/aigc/create-image": {
                String id = "t" + tasks.incrementAndGet();
                synchronized (images) {
                    images.put(id, str(body, "prompt"));
                }
                JsonObject d = new JsonObject();
                d.addProperty("task_id", id);
                o.add("data", d);
                break;
            }
            case "/aigc/get-result": {
                String id = str(body, "task_id");
                boolean known;
                synchronized (images) {
                    known = images.containsKey(id);
                }
                JsonObject d = new JsonObject();
                d.addProperty("task_id", id);
                d.addProperty("status", known ? "done" : "fail");
                JsonArray urls = new JsonArray();
                if (known) urls.add(baseUrl + "aigc/img/" + id + ".png");
                d.add("images", urls);
                o.add("data", d);
                break;
            }
            default:
                send(ex, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
                return;
        }
        json(ex, 200, o);
    }

    /** A 64x64 PNG of one colour, the colour taken from the prompt. */
    private static byte[] png(String prompt) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(prompt.hashCode() & 0xFFFFFF).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void openAi(HttpExchange ex, String path) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String key = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        boolean known = false;
        synchronized (data) {
            for (JsonElement k : data.array("openaiKeys")) known |= k.getAsString().equals(key);
        }
        if (key.isEmpty() || !known) {
            // The OpenAI API's error object also carries param and code fields, with code
            // invalid_api_key for a wrong key. This one has only message and type.
            JsonObject err = new JsonObject();
            err.addProperty("message", "Incorrect API key provided");
            err.addProperty("type", "invalid_request_error");
            JsonObject o = new JsonObject();
            o.add("error", err);
            json(ex, 401, o);
            return;
        }
        if (path.equals("/v1/audio/transcriptions")) {
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            JsonObject o = new JsonObject();
            // The text only counts the bytes of the whole request body, including the multipart
            // boundaries and form fields. The OpenAI API instead returns the words spoken in the
            // uploaded audio file.
            o.addProperty("text", "a voice question of " + raw.length + " bytes");
            json(ex, 200, o);
            return;
        }
        JsonObject req = body(ex);
        JsonArray messages = req.getAsJsonArray("messages");
        // Only the last message's content is echoed, and a "stream": true in the request is
        // ignored. The OpenAI API answers from the whole conversation, and when streaming is asked
        // it sends server-sent event chunks instead of one JSON object.
        String question = messages == null || messages.size() == 0 ? ""
                : str(messages.get(messages.size() - 1).getAsJsonObject(), "content");
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", "(" + str(req, "model") + ") You asked: " + question);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", message);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject o = new JsonObject();
        // This answer has no created time and no usage token counts, both of which the OpenAI API
        // includes in a chat completion.
        o.addProperty("id", "chatcmpl-" + tasks.incrementAndGet());
        o.addProperty("object", "chat.completion");
        o.addProperty("model", str(req, "model"));
        o.add("choices", choices);
        json(ex, 200, o);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null) return m;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
