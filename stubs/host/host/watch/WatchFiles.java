// Stand-in for the watch's file side (music store, firmware update, EPO) and the weather and user
// data it receives: registers its commands on a WatchStandIn; no watch firmware is rebuilt.
package host.watch;

import com.alvivik.wear.api.CMD;
import com.bluetooth.ble.utils.DataUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@code new WatchFiles(watch)}: the watch keeps music files (GET_FILE_LIST type 2 answers
 * {"type":2,"list":[{uid,name,size}]}, DEL_FILE_TYPE count, type, uids deletes them), takes a
 * song (MP3 header {"type":2,"name","size"}), an OTA (OTA_BT_INFO summary: count, then per
 * package sys type, version, file count, force; each OTA_BT header: type, part, size 4) and EPO
 * files (EPO header: total, current, name length, name, size 4), each followed by the raw file on
 * 2AE0 checked against the phone's checksum (WatchStandIn.expectFile). After the last OTA file it
 * runs the new version. It keeps the weather JSON (WEATHER) and the user's profile and targets
 * (USER_DATA), and can ask for EPO (REC_EPO).
 */
public class WatchFiles {
    private final WatchStandIn watch;
    private final List<JsonObject> music = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> musicFiles = new ConcurrentHashMap<>();
    private final Map<String, byte[]> otaFiles = new ConcurrentHashMap<>();
    private final Map<String, byte[]> epoFiles = new ConcurrentHashMap<>();
    private volatile int nextUid = 1;
    private volatile int[] otaVersion;
    private volatile int otaFilesLeft;
    private volatile String weather;
    private volatile String userData;

    public WatchFiles(WatchStandIn watch) {
        this.watch = watch;
        watch.on(CMD.GET_FILE_LIST, request -> {
            JsonObject body = new JsonObject();
            body.addProperty("type", 2);
            JsonArray list = new JsonArray();
            music.forEach(list::add);
            body.add("list", list);
            return body.toString().getBytes(StandardCharsets.UTF_8);
        });
        watch.on(CMD.DEL_FILE_TYPE, request -> {
            byte[] d = request.getDatas();
            int count = d[0] & 0xFF;
            for (int i = 0; i < count; i++) {
                int uid = DataUtil.bytesIntLittle(Arrays.copyOfRange(d, 2 + 2 * i, 4 + 2 * i), 2);
                for (JsonObject m : music) {
                    if (m.get("uid").getAsInt() != uid) continue;
                    music.remove(m);
                    musicFiles.remove(m.get("name").getAsString());
                }
            }
            return new byte[]{1};
        });
        watch.on(CMD.MP3, request -> {
            JsonObject head = JsonParser.parseString(new String(request.getDatas(), StandardCharsets.UTF_8)).getAsJsonObject();
            String name = head.get("name").getAsString();
            watch.expectFile(CMD.MP3, head.get("size").getAsInt(), file -> {
                JsonObject m = new JsonObject();
                m.addProperty("uid", nextUid++);
                m.addProperty("name", name);
                m.addProperty("size", file.length);
                music.add(m);
                musicFiles.put(name, file);
            });
            return new byte[]{1};
        });
        watch.on(CMD.OTA_BT_INFO, request -> {
            byte[] d = request.getDatas();
            // one package: sys type, major, minor, patch, file count, force
            otaVersion = new int[]{d[2] & 0xFF, d[3] & 0xFF, d[4] & 0xFF};
            otaFilesLeft = d[5] & 0xFF;
            otaFiles.clear();
            return new byte[]{1};
        });
        watch.on(CMD.OTA_BT, request -> {
            byte[] d = request.getDatas();
            String part = (d[0] & 0xFF) + "/" + (d[1] & 0xFF);
            watch.expectFile(CMD.OTA_BT, DataUtil.bytesIntLittle(Arrays.copyOfRange(d, 2, 6), 4), file -> {
                otaFiles.put(part, file);
                if (--otaFilesLeft == 0 && otaVersion != null) {
                    watch.setVersion(otaVersion);
                }
            });
            return new byte[]{1};
        });
        watch.on(CMD.EPO, request -> {
            byte[] d = request.getDatas();
            int nameLength = d[2] & 0xFF;
            String name = new String(d, 3, nameLength, StandardCharsets.UTF_8);
            int size = DataUtil.bytesIntLittle(Arrays.copyOfRange(d, 3 + nameLength, 7 + nameLength), 4);
            watch.expectFile(CMD.EPO, size, file -> epoFiles.put(name, file));
            return new byte[]{1};
        });
        watch.on(CMD.USER_DATA, request -> {
            userData = new String(request.getDatas(), StandardCharsets.UTF_8);
            return new byte[]{1};
        });
        watch.on(CMD.WEATHER, request -> {
            weather = new String(request.getDatas(), StandardCharsets.UTF_8);
            return new byte[]{1};
        });
    }

    /** The watch asks the phone for fresh GPS assistance data. */
    public void askEpo() {
        watch.notifyApp(CMD.REC_EPO.getBytes(), new byte[]{1});
    }

    /** A song already on the watch. */
    public WatchFiles addMusic(String name, byte[] content) {
        JsonObject m = new JsonObject();
        m.addProperty("uid", nextUid++);
        m.addProperty("name", name);
        m.addProperty("size", content.length);
        music.add(m);
        musicFiles.put(name, content);
        return this;
    }

    /** Songs on the watch, name to content. */
    public Map<String, byte[]> getMusicFiles() {
        return musicFiles;
    }

    /** Firmware files of the last OTA, "type/part" to content. */
    public Map<String, byte[]> getOtaFiles() {
        return otaFiles;
    }

    /** The firmware version the last OTA summary announced, e.g. "1.0.4"; null before any. */
    public String getOtaVersion() {
        int[] v = otaVersion;
        return v == null ? null : v[0] + "." + v[1] + "." + v[2];
    }

    /** EPO files received, name to content. */
    public Map<String, byte[]> getEpoFiles() {
        return epoFiles;
    }

    /** The last user profile and targets JSON the phone sent (USER_DATA), or null. */
    public String getUserData() {
        return userData;
    }

    /** The last weather JSON the phone sent, or null. */
    public String getWeather() {
        return weather;
    }
}
