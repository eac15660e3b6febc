// Stand-in for the vendor server's storage: accounts, tokens, what each user posted, uploads, and the settings of data.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Everything lives in memory for the life of the server; data.json gives the settings (app
 * versions and their headset flag, notices, firmware, dial market, weather cities, page titles)
 * and seed accounts. Callers synchronize on this object.
 */
public final class ServerData {
    /** One account: password, profile and every collection the app posts to. */
    public static final class User {
        public final String account;
        final String password;
        public final JsonObject info;
        final Map<String, JsonArray> lists = new HashMap<>();

        User(String account, String password, JsonObject info) {
            this.account = account;
            this.password = password;
            this.info = info;
        }

        /** A per-user collection (measure, sleep, sport, devices, contacts, ...), made on first use. */
        public JsonArray list(String name) {
            return lists.computeIfAbsent(name, k -> new JsonArray());
        }
    }

    /** A file the app uploaded, served back at /upload/{id}/{name}. */
    static final class Upload {
        final String name;
        final String type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final JsonObject settings;
    final File filesDir;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    ServerData(File dataFile, File filesDir) throws IOException {
        this.settings = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        this.filesDir = filesDir;
        for (JsonElement e : array("accounts")) {
            JsonObject a = e.getAsJsonObject();
            addUser(a.get("account").getAsString(), a.get("password").getAsString());
        }
    }

    /** A top-level array of data.json (empty when absent). */
    public JsonArray array(String key) {
        return settings.has(key) ? settings.getAsJsonArray(key) : new JsonArray();
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    private User addUser(String account, String password) {
        JsonObject info = settings.has("userDefaults") ? settings.getAsJsonObject("userDefaults").deepCopy() : new JsonObject();
        if (!info.has("nickname")) info.addProperty("nickname", account);
        info.addProperty(account.contains("@") ? "email" : "phone", account);
        User user = new User(account, password, info);
        users.put(account, user);
        return user;
    }

    /**
     * The app has no register call: an account seen for the first time is registered with the
     * password it came with; a known account (or a phone or email bound to one) must give its
     * password. Each login issues a new token.
     */
    public synchronized String login(String account, String password) {
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            throw new Refuse("account or password is empty");
        }
        User user = users.get(account);
        for (User u : users.values()) {
            if (user == null && (account.equals(text(u.info, "phone")) || account.equals(text(u.info, "email")))) user = u;
        }
        if (user == null) {
            user = addUser(account, password);
        } else if (!user.password.equals(password)) {
            throw new Refuse("wrong password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    public synchronized User user(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized User account(String account) {
        return users.get(account);
    }

    /** Ends every token, as a server-side expiry does: the next call with one answers 401. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** The user (other than {@code self}) a watch address is bound to, or null. */
    synchronized User ownerOf(String mac, User self) {
        for (User u : users.values()) {
            if (u == self) continue;
            for (JsonElement d : u.list("devices")) {
                if (mac != null && mac.equalsIgnoreCase(NineRoutes.str(d.getAsJsonObject(), "mac"))) return u;
            }
        }
        return null;
    }

    /** The headset flag that every app-version answer carries (1 shows the earbuds home). */
    public synchronized void setHeadset(int headset) {
        for (JsonElement e : array("appVersions")) {
            e.getAsJsonObject().addProperty("headset", headset);
        }
    }

    synchronized String putUpload(String name, String type, byte[] bytes) {
        String id = String.valueOf(nextId());
        uploads.put(id, new Upload(name, type, bytes));
        return "upload/" + id + "/" + name;
    }

    /** A request the server answers with success:false and this message. */
    public static final class Refuse extends RuntimeException {
        public Refuse(String message) {
            super(message);
        }
    }
}
