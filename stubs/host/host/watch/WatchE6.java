// Stand-in for the 230 series watch's E6 file channel (the patch the app drives through
// Fix230LogicImpl and app.file.send): frames on 2AE6, replies on 2AE7; no watch firmware is rebuilt.
package host.watch;

import app.bluetooth.ByteUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@code new WatchE6(watch)}: the app's frames (0x73, type 2, count 4, length 4, seq 4, size 2,
 * data, LRC of data; all little-endian) are joined from the 2AE6 writes. A song (header 1798,
 * JSON {"name","size"}) or a firmware (header 262, JSON {"major","mid","minor","size"}) is
 * accepted, its blocks (518) are gathered, each block's LRC checked; once all have come the
 * watch reports 774 = 1, then takes the phone's LRC of the whole file (2054) and answers 1 when it
 * matches what arrived (0 when not): the song is then on the watch, or the firmware runs. Replies
 * go on 2AE7 as 0x72, type 2, count 4, length 4, page 4, reserved 2, content, LRC.
 */
public class WatchE6 {
    private static final int MP3 = 1798, OTA = 262, BLOCK = 518, RECEIVED = 774, CHECK = 2054, CANCEL = 2822;
    private final WatchStandIn watch;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ByteArrayOutputStream file = new ByteArrayOutputStream();
    private final Map<String, byte[]> music = new ConcurrentHashMap<>();
    private volatile int kind;
    private volatile String name;
    private volatile int[] version;
    private volatile boolean badBlock;
    private volatile String firmware;

    public WatchE6(WatchStandIn watch) {
        this.watch = watch;
        watch.on230(this::onWrite);
    }

    private void onWrite(byte[] value) {
        pending.write(value, 0, value.length);
        byte[] all = pending.toByteArray();
        int pos = 0;
        while (all.length - pos >= 17) {
            if (all[pos] != 0x73) {
                pos = all.length; // not a frame start: drop what is left
                break;
            }
            int size = le(all, pos + 15, 2);
            if (all.length - pos < 18 + size) break;
            byte[] data = Arrays.copyOfRange(all, pos + 17, pos + 17 + size);
            boolean sumOk = all[pos + 17 + size] == ByteUtils.calculateLrc(data);
            onFrame(le(all, pos + 1, 2), le(all, pos + 3, 4), le(all, pos + 7, 4), data, sumOk);
            pos += 18 + size;
        }
        pending.reset();
        pending.write(all, pos, all.length - pos);
    }

    private void onFrame(int type, int count, int length, byte[] data, boolean sumOk) {
        if (type == MP3 || type == OTA) {
            JsonObject head = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
            kind = type;
            name = head.has("name") ? head.get("name").getAsString() : null;
            version = type == OTA ? new int[]{head.get("major").getAsInt(), head.get("mid").getAsInt(), head.get("minor").getAsInt()} : null;
            file.reset();
            badBlock = false;
            reply(type, new byte[]{1});
        } else if (type == BLOCK) {
            badBlock |= !sumOk;
            file.write(data, 0, data.length);
            if (file.size() >= length) reply(RECEIVED, new byte[]{(byte) (badBlock ? 0 : 1)});
        } else if (type == CHECK) {
            byte[] got = file.toByteArray();
            boolean ok = sumOk && data.length == 1 && data[0] == ByteUtils.calculateLrc(got);
            if (ok && kind == MP3) music.put(String.valueOf(name), got);
            if (ok && kind == OTA) {
                firmware = version[0] + "." + version[1] + "." + version[2];
                watch.setVersion(version);
            }
            reply(CHECK, new byte[]{(byte) (ok ? 1 : 0)});
        } else if (type == CANCEL) {
            file.reset();
        }
    }

    private void reply(int type, byte[] content) {
        watch.notify230(ByteUtils.concatBytes(new byte[]{0x72}, ByteUtils.intToBytes(type, 2), ByteUtils.intToBytes(1, 4),
                ByteUtils.intToBytes(content.length, 4), ByteUtils.intToBytes(1, 4), new byte[2], content,
                new byte[]{ByteUtils.calculateLrc(content)}));
    }

    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) v = (v << 8) | (b[at + i] & 0xFF);
        return v;
    }

    /** Songs that came over the E6 channel, name to content. */
    public Map<String, byte[]> getMusic() {
        return music;
    }

    /** The firmware version installed over the E6 channel, or null. */
    public String getFirmware() {
        return firmware;
    }
}
