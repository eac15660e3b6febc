// Stand-in for the watch (the host below Android's Bluetooth API): a plain simulated smartwatch on
// Robolectric's Bluetooth shadows. It advertises, accepts the GATT connection, serves the 18e0
// service and answers the app's own frames; no watch firmware is rebuilt.
package host.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alvivik.wear.DecoderCode;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.core.LeBufferInputStream;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.bluetooth.ble.utils.DataUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One watch. {@code new WatchStandIn(address).arm()} turns the phone's Bluetooth on, puts the
 * watch's advertisement in the scanner and accepts the app's GATT connection to that address.
 * Frames the app writes (2ae0/2ae1/2ae3/2ae4) are cut and joined as LeBufferInputStream does,
 * handed to the {@link Command} registered for their id ({@link #on}), and the answer goes back
 * as a notification on 2ae5 in the watch's direction (DecoderCode) with the receiver's checksum.
 * It keeps a history (addRecord, addSleepSegment, addWorkout) and answers the history commands
 * (DATA_*, GET_SLEEP, SPOR_RECORD by days back, FINIFH_DATAS) from it.
 * Other parts of the watch (WatchFiles, WatchHealth, WatchTraining, WatchContacts) add their
 * commands with {@code on(CMD.X, ...)} and report with {@link #notifyApp}.
 */
public class WatchStandIn {
    public static final UUID SERVICE = uuid("18e0");
    public static final UUID NOTIFY = uuid("2ae5");
    public static final UUID NOTIFY_230 = uuid("2ae7");
    public static final UUID DEVICE_INFO = uuid("2ae2");
    private static final UUID CLIENT_CONFIG = uuid("2902");
    private static final String[] WRITES = {"2ae0", "2ae1", "2ae3", "2ae4", "2ae6"};
    /** Data bytes in one frame, as the app cuts its own (MessageBody). */
    private static final int MAX_SUB = 491;

    /** Answers one request: the reply's data, or null for no reply. */
    public interface Command {
        byte[] answer(WearPacket request);
    }

    private final String address;
    private String name = "W5";
    private String btAddress = "C4:7C:8D:6A:20:01";
    private int cid = 1, did = 4;
    private int[] version = {1, 0, 3};
    private int[] hardware = {1, 0, 0};
    private int dialId = 1;
    private volatile int battery = 80;
    private volatile int bondAnswer = 1;
    private volatile String phoneMac;
    private volatile String bondedAppMac;
    private volatile String appInfo;
    private volatile String time;
    private final List<WearPacket> received = new CopyOnWriteArrayList<>();
    /** History the watch holds: per DATA_* command its (time s, value) records; sleep segments; workouts. */
    private final Map<String, List<long[]>> records = new HashMap<>();
    private final List<long[]> sleepSegments = new CopyOnWriteArrayList<>();
    private final List<JsonObject> workouts = new CopyOnWriteArrayList<>();
    private volatile int finished;
    private final Map<String, byte[]> settings = new java.util.concurrent.ConcurrentHashMap<>();
    private final byte[] bright = {60, 5, 1};
    private final byte[] sound = {50, 50, 50, 0, 1};
    private volatile boolean ringing;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> parts = new HashMap<>();
    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "watch-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Frames frames = new Frames();
    private final DecoderCode decoder = new DecoderCode();
    private BluetoothDevice device;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile BluetoothGattCharacteristic notify, info, notify230;
    private volatile java.util.function.Consumer<byte[]> raw230;
    private volatile boolean notifying;
    private volatile int mtu = 23;

    public WatchStandIn(String address) {
        this.address = address;
        frames.setOnReceiveDataCallback(packet -> onFrame((WearPacket) packet));
        on(CMD.APPINF, this::appInfo);
        on(CMD.TIME, request -> {
            time = new String(request.getDatas());
            return new byte[]{1};
        });
        on(CMD.BATTY, request -> new byte[]{(byte) battery});
        for (CMD data : new CMD[]{CMD.DATA_STEPS, CMD.DATA_DISTANCE, CMD.DATA_CALORIE, CMD.DATA_STANDS,
                CMD.DATA_BURTIME, CMD.DATA_HEART, CMD.DATA_BLOOD}) {
            on(data, request -> valuesOfDay(data, day(request)));
        }
        on(CMD.GET_SLEEP, request -> sleepOfDay(day(request)));
        on(CMD.SPOR_RECORD, request -> workoutsOfDay(day(request)));
        on(CMD.FINIFH_DATAS, request -> {
            finished++;
            return new byte[]{1};
        });
        settings();
        on(CMD.UNBOND, request -> {
            bondedAppMac = null;
            refreshInfo();
            // then the watch confirms on its own (1: unbound)
            notifyApp(CMD.CONFIRM_UNBOND.getBytes(), new byte[]{1});
            return new byte[]{1};
        });
        dials();
    }

    // ------------------------------------------------------------------ dials (faces)
    private final List<Integer> installedDials = new CopyOnWriteArrayList<>(Arrays.asList(1, 2, 3));
    private final Map<String, byte[]> dialFiles = new HashMap<>();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int dialFileCount, fileBytesLeft, dialFileIndex, pendingDial = -1;
    private String dialFileName;
    private CMD fileCmd;

    /**
     * Dial install over the file transfer: summary (DIAL: id 2, name length 1, name, file count 1
     * for a market face, id 2, type, style, colour, file count for a custom one; DIAL_NEW: id 2,
     * file count 1), then per file its info (DIAL_SING_FILE: id 2, index 1, type 1, name length 1,
     * name, size 4) answered 1, the raw file on 2AE0, the watch's checksum request (0x0520), the
     * phone's checksum (0x0423) answered 1 when it matches what arrived, 0 when not. After the
     * last file the dial is installed and shown. Switch, delete, the id list and the install
     * check work on the installed ids.
     */
    private void dials() {
        Command summary = request -> {
            byte[] d = request.getDatas();
            pendingDial = DataUtil.bytesIntLittle(Arrays.copyOfRange(d, 0, 2), 2);
            // the file count ends every summary: market (name), custom (type, style, colour) and DIAL_NEW (none)
            dialFileCount = d[d.length - 1] & 0xFF;
            return new byte[]{1};
        };
        on(CMD.DIAL, summary);
        on(CMD.DIAL_NEW, summary);
        on(CMD.DIAL_SING_FILE, request -> {
            byte[] d = request.getDatas();
            int nameLen = d[4] & 0xFF;
            dialFileIndex = d[2] & 0xFF;
            dialFileName = new String(d, 5, nameLen);
            fileBytesLeft = DataUtil.bytesIntLittle(Arrays.copyOfRange(d, 5 + nameLen, 9 + nameLen), 4);
            fileCmd = CMD.DIAL_SING_FILE;
            incoming.reset();
            return new byte[]{1};
        });
        on(CMD.SWITCH_DIAL, request -> {
            int id = DataUtil.bytesIntLittle(request.getDatas(), 2);
            if (!installedDials.contains(id)) return new byte[]{0};
            dialId = id;
            refreshInfo();
            return new byte[]{1};
        });
        on(CMD.DIAL_DELECT, request -> {
            Integer id = DataUtil.bytesIntLittle(request.getDatas(), 2);
            // The dial on show cannot be deleted.
            if (id == dialId || !installedDials.remove(id)) return new byte[]{0};
            return new byte[]{1};
        });
        synchronized (commands) {
            commands.put(DataUtil.byteToHex(com.alvivik.wear.core.LeWriteFileBuffer.WRITE_VERCODE), this::checkFile);
        }
        on(CMD.DIAL_IS_INSTALL, request -> new byte[]{(byte) (installedDials.contains(DataUtil.bytesIntLittle(request.getDatas(), 2)) ? 1 : 0)});
        on(CMD.GET_ALL_DIAL, request -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(installedDials.size());
            for (int id : installedDials) out.write(DataUtil.intToByteLittle(id, 2), 0, 2);
            return out.toByteArray();
        });
    }

    /** Raw file bytes of the transfer in progress; the checksum request once all have come. */
    private void onFileBytes(byte[] value) {
        incoming.write(value, 0, value.length);
        fileBytesLeft -= value.length;
        if (fileBytesLeft <= 0) {
            fileCmd = null;
            send(com.alvivik.wear.core.LeWriteFileBuffer.TYPY_VERCODE, new byte[]{1});
        }
    }

    private byte[] checkFile(WearPacket request) {
        byte[] file = incoming.toByteArray();
        com.alvivik.wear.decoder.CHex hex = Arrays.equals(com.alvivik.wear.WearKitAPI.getDecoder().getSdir(), CMD.CMD_S_DIR.getBytes())
                ? new com.alvivik.wear.decoder.CRCHex() : new com.alvivik.wear.decoder.LRCHex();
        hex.update(file, 0, file.length);
        int expected = DataUtil.bytesIntLittle(request.getDatas(), request.getDatas().length);
        if ((hex.getValue() & 0xFF) != (expected & 0xFF)) return new byte[]{0};
        java.util.function.Consumer<byte[]> sink = fileSink;
        if (sink != null) {
            fileSink = null;
            sink.accept(file);
            return new byte[]{1};
        }
        dialFiles.put(pendingDial + "/" + dialFileName, file);
        if (dialFileIndex >= dialFileCount && pendingDial >= 0) {
            if (!installedDials.contains(pendingDial)) installedDials.add(pendingDial);
            dialId = pendingDial;
            refreshInfo();
            // The watch then reports DIAL_FINISH, whose command code the first commit leaves
            // empty (CMD.DIAL_FINISH has no bytes), so no frame can carry it.
        }
        return new byte[]{1};
    }

    private volatile java.util.function.Consumer<byte[]> fileSink;

    /**
     * The next raw file on 2AE0 (after a file command's header, e.g. MP3, OTA_BT, EPO) has size
     * bytes; once its checksum matches, sink gets its content.
     */
    public void expectFile(CMD cmd, int size, java.util.function.Consumer<byte[]> sink) {
        fileSink = sink;
        fileCmd = cmd;
        fileBytesLeft = size;
        incoming.reset();
    }

    /** The 230 series' raw channel: what the app writes on 2AE6 goes to reader (on the watch's thread). */
    public void on230(java.util.function.Consumer<byte[]> reader) {
        raw230 = reader;
    }

    /** A raw notification on 2AE7 (the 230 series' reply channel), cut to MTU-3. */
    public void notify230(byte[] value) {
        BluetoothGatt g = gatt;
        BluetoothGattCallback callback = app;
        if (g == null || callback == null || notify230 == null) return;
        for (int pos = 0; pos < value.length; pos += mtu - 3) {
            callback.onCharacteristicChanged(g, notify230, Arrays.copyOfRange(value, pos, Math.min(value.length, pos + mtu - 3)));
        }
    }

    /** The watch's model as it advertises it (cid, did: 5, 5 is the 230 series); before arm(). */
    public WatchStandIn setModel(String name, int cid, int did) {
        this.name = name;
        this.cid = cid;
        this.did = did;
        return this;
    }

    /** The firmware version the watch reports (2AE2), e.g. after an OTA. */
    public void setVersion(int... version) {
        this.version = version;
        refreshInfo();
    }

    public List<Integer> getInstalledDials() {
        return installedDials;
    }

    /** Files received per dial, "dialId/name" to content. */
    public Map<String, byte[]> getDialFiles() {
        return dialFiles;
    }

    public int getDialId() {
        return dialId;
    }

    /**
     * The watch's settings: each SET command is answered 1 and keeps its body; the matching GET
     * answers the value last set (the app reads the first byte as the state, the rest as values).
     * Brightness and sound keep one byte per field, set field by field as the app sends them.
     */
    private void settings() {
        CMD[][] pairs = {{CMD.SET_LONG_RM, CMD.GET_LONG_RM}, {CMD.SET_WATER_STATE, CMD.GET_WATER_STATE},
                {CMD.SET_QUICK, CMD.GET_QUICK}, {CMD.SET_W_PWD, CMD.GET_W_PWD}, {CMD.SET_HERAT_VALUE, CMD.GET_HERAT_VALUE},
                {CMD.SET_MESSAGE_PUSH, CMD.GET_MESSAGE_PUSH}, {CMD.SET_ALARM, CMD.GET_ALARM}};
        for (CMD[] pair : pairs) {
            CMD set = pair[0];
            on(set, request -> {
                settings.put(set.name(), request.getDatas() == null ? new byte[0] : request.getDatas());
                return new byte[]{1};
            });
            on(pair[1], request -> settings.getOrDefault(set.name(),
                    set == CMD.SET_ALARM ? "{\"alarms\":[]}".getBytes() : new byte[]{0}));
        }
        // GET_BRIGHT_SCREEN: level, raise minute, raise on; SET type 0 {level}, type 1 {minute, on}
        on(CMD.SET_BRIGHT_SCREEN, request -> {
            byte[] d = request.getDatas();
            if (d[0] == 0) bright[0] = d[1];
            else { bright[1] = d[1]; bright[2] = d[2]; }
            return new byte[]{1};
        });
        on(CMD.GET_BRIGHT_SCREEN, request -> bright.clone());
        // GET_SOUND: system, ring, media, mute, vibrate; SET {type 0..2, value} or {3, mute, vibrate}
        on(CMD.SET_SOUND, request -> {
            byte[] d = request.getDatas();
            if (d[0] == 3) { sound[3] = d[1]; sound[4] = d[2]; }
            else sound[d[0]] = d[1];
            return new byte[]{1};
        });
        on(CMD.GET_SOUND, request -> sound.clone());
        for (CMD once : new CMD[]{CMD.SET_LANG, CMD.SET_RESET, CMD.SET_REBOOT, CMD.SET_SHUTDONW, CMD.SET_UNIT, CMD.CAMERA_TAKE, CMD.USER_DATA}) {
            on(once, request -> new byte[]{1});
        }
        // 查找手表: rings while 1; the answer echoes the state asked for
        on(CMD.FIND_WEAR, request -> {
            ringing = request.getStateCode() == 1;
            return new byte[]{(byte) (ringing ? 1 : 0)};
        });
    }

    /** The value last set with a SET command (by its name), or null. */
    public byte[] getSetting(CMD set) {
        return settings.get(set.name());
    }

    public boolean isRinging() {
        return ringing;
    }

    /** A measured value the watch keeps (DATA_STEPS ... DATA_BLOOD), time in unix seconds, value 0..255. */
    public WatchStandIn addRecord(CMD cmd, long timeSeconds, int value) {
        synchronized (records) {
            records.computeIfAbsent(DataUtil.byteToHex(cmd.getBytes()), k -> new CopyOnWriteArrayList<>())
                    .add(new long[]{timeSeconds, value});
        }
        return this;
    }

    /** A sleep segment (status 1 light, 2 deep, 3 awake, 12 REM), unix seconds; a night goes by its last end's day. */
    public WatchStandIn addSleepSegment(int status, long startSeconds, long endSeconds) {
        sleepSegments.add(new long[]{status, startSeconds, endSeconds});
        return this;
    }

    /** A workout record as the watch writes it in SPOR_RECORD's JSON ("st" start, "sp" end in seconds...). */
    public WatchStandIn addWorkout(JsonObject rec) {
        workouts.add(rec);
        return this;
    }

    /** How many times the app closed a history sync (FINIFH_DATAS). */
    public int getFinished() {
        return finished;
    }

    /** The history requests' one byte: days back from today. */
    private static int day(WearPacket request) {
        byte[] d = request.getDatas();
        return d == null || d.length == 0 ? 0 : d[0] & 0xFF;
    }

    private static boolean onDay(long seconds, int daysBack) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        c.add(java.util.Calendar.DAY_OF_MONTH, -daysBack);
        long start = c.getTimeInMillis();
        c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        return seconds * 1000L >= start && seconds * 1000L < c.getTimeInMillis();
    }

    /** The day's records, 5 bytes each: time (4, little-endian seconds), value (1). */
    private byte[] valuesOfDay(CMD cmd, int daysBack) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<long[]> list;
        synchronized (records) {
            list = records.get(DataUtil.byteToHex(cmd.getBytes()));
        }
        if (list != null) {
            for (long[] r : list) {
                if (!onDay(r[0], daysBack)) continue;
                out.write(DataUtil.intToByteLittle((int) r[0], 4), 0, 4);
                out.write((int) r[1]);
            }
        }
        return out.toByteArray();
    }

    /**
     * The night ending that day: 1 (has data), then per segment a 2-byte length and 12 bytes:
     * deep minutes, status, start (4), end (4), sleep minutes, awake minutes. 0 alone for none.
     */
    private byte[] sleepOfDay(int daysBack) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        for (long[] seg : sleepSegments) {
            if (!onDay(nightEnd(seg), daysBack)) continue;
            int minutes = (int) ((seg[2] - seg[1]) / 60);
            byte[] item = DataUtil.byteMergerAll(new byte[]{(byte) (seg[0] == 2 ? minutes : 0), (byte) seg[0]},
                    DataUtil.intToByteLittle((int) seg[1], 4), DataUtil.intToByteLittle((int) seg[2], 4),
                    new byte[]{(byte) (seg[0] == 3 ? 0 : minutes), (byte) (seg[0] == 3 ? minutes : 0)});
            out.write(DataUtil.intToByteLittle(item.length, 2), 0, 2);
            out.write(item, 0, item.length);
        }
        byte[] answer = out.toByteArray();
        answer[0] = (byte) (answer.length > 1 ? 1 : 0);
        return answer;
    }

    /** The end of the night a segment belongs to: segments that follow each other (gaps under an hour) are one night. */
    private long nightEnd(long[] seg) {
        long end = seg[2];
        boolean grown = true;
        while (grown) {
            grown = false;
            for (long[] other : sleepSegments) {
                if (other[1] >= seg[1] && other[1] <= end + 3600 && other[2] > end) {
                    end = other[2];
                    grown = true;
                }
            }
        }
        return end;
    }

    /** The day's workouts as SPOR_RECORD's JSON {"recs":[...]}. */
    private byte[] workoutsOfDay(int daysBack) {
        JsonArray recs = new JsonArray();
        for (JsonObject rec : workouts) {
            if (rec.has("st") && onDay(rec.get("st").getAsLong(), daysBack)) recs.add(rec);
        }
        JsonObject body = new JsonObject();
        body.add("recs", recs);
        return body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Registers (or replaces) the answer to one command. */
    public WatchStandIn on(CMD cmd, Command command) {
        synchronized (commands) {
            commands.put(DataUtil.byteToHex(cmd.getBytes()), command);
        }
        return this;
    }

    /**
     * Phone's Bluetooth on, the advertisement (name, manufacturer data "JH"...) in the LE scanner,
     * GATT connections to this address accepted. Returns the watch as the phone sees it.
     */
    public BluetoothDevice arm() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        phoneMac = adapter.getAddress() != null ? adapter.getAddress() : "02:00:00:00:00:00";
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::accept);
        byte[] manufacturer = Arrays.copyOf(deviceInfo(), 14);
        byte[] adv = DataUtil.byteMergerAll(new byte[]{2, 1, 6, (byte) (name.length() + 1), 9}, name.getBytes(),
                new byte[]{(byte) (manufacturer.length + 1), (byte) 0xFF}, manufacturer);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv), -52, SystemClock.elapsedRealtimeNanos()));
        return device;
    }

    /** The watch goes out of range: the link drops as the stack reports it. */
    public void drop() {
        BluetoothGatt g = gatt;
        if (g != null) {
            main.post(() -> ((ShadowBluetoothGatt) Shadow.extract(g)).notifyDisconnection(address));
        }
    }

    /** A frame the watch sends on its own (a report), or an answer sent later. */
    public void notifyApp(byte[] id, byte[] data) {
        radio.execute(() -> send(id, data));
    }

    /**
     * Device characteristic 2ae2: head "JH", bond state, classic address, cid, did, version, then
     * battery, dial id and hardware version. Its first 14 bytes are the advertised manufacturer
     * data.
     */
    private byte[] deviceInfo() {
        byte[] bt = macBytes(btAddress);
        return DataUtil.byteMergerAll(new byte[]{'J', 'H', (byte) (bondedAppMac != null ? 1 : 0)}, bt,
                new byte[]{(byte) cid, (byte) did, (byte) version[0], (byte) version[1], (byte) version[2], (byte) battery},
                DataUtil.intToByteLittle(dialId, 2), new byte[]{(byte) hardware[0], (byte) hardware[1], (byte) hardware[2]});
    }

    private void refreshInfo() {
        BluetoothGattCharacteristic c = info;
        if (c != null) {
            c.setValue(deviceInfo());
        }
    }

    /** A new GATT client to this address: serve the service, relay its callback, accept the link. */
    private void accept(BluetoothGatt g) {
        ShadowBluetoothGatt shadow = Shadow.extract(g);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = notifyCharacteristic(service, NOTIFY);
        shadow.allowCharacteristicNotification(notify);
        notify230 = notifyCharacteristic(service, NOTIFY_230);
        shadow.allowCharacteristicNotification(notify230);
        info = new BluetoothGattCharacteristic(DEVICE_INFO, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(info);
        refreshInfo();
        for (String w : WRITES) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid(w), BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        shadow.addDiscoverableService(service);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay());
        gatt = g;
        notifying = false;
        mtu = 23;
        radio.execute(() -> {
            frames.close();
            parts.clear();
        });
        // After connectGatt has returned, as a real link comes up.
        main.post(() -> shadow.notifyConnection(address));
    }

    private static BluetoothGattCharacteristic notifyCharacteristic(BluetoothGattService service, UUID uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    /** One frame of the app (several frames of one message are joined first), to its command. */
    private void onFrame(WearPacket p) {
        int number = DataUtil.bytesIntLittle(p.getNumber(), 4);
        String key = DataUtil.byteToHex(p.getId());
        if (number > 1) {
            ByteArrayOutputStream part = parts.computeIfAbsent(key, k -> new ByteArrayOutputStream());
            part.write(p.getDatas(), 0, p.getDatas().length);
            if (DataUtil.bytesIntLittle(p.getIndex(), 4) < number) {
                return;
            }
            p.setDatas(parts.remove(key).toByteArray());
        }
        received.add(p);
        Command command;
        synchronized (commands) {
            command = commands.get(key);
        }
        byte[] answer = command != null ? command.answer(p) : null;
        // an empty id (a command with no code) cannot be answered: the app reads a 2-byte id
        if (answer != null && p.getId().length > 0) {
            send(p.getId(), answer);
        }
    }

    /**
     * App info {"mac":[..],"pair":..,"os":..}: the app this watch is bonded to (same MAC) gets 2
     * and goes on at once; another gets 1, then the user's answer on the watch (IS_AGREE_BONDED)
     * and, when agreed, BONDED with the phone's MAC.
     */
    private byte[] appInfo(WearPacket request) {
        appInfo = new String(request.getDatas());
        JsonArray mac = JsonParser.parseString(appInfo).getAsJsonObject().getAsJsonArray("mac");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; mac != null && i < mac.size(); i++) {
            sb.append(i > 0 ? ":" : "").append(String.format("%02X", mac.get(i).getAsInt()));
        }
        if (bondedAppMac != null && bondedAppMac.equalsIgnoreCase(sb.toString())) {
            return new byte[]{2};
        }
        notifyApp(CMD.IS_AGREE_BONDED.getBytes(), new byte[]{(byte) bondAnswer});
        if (bondAnswer == 1) {
            bondedAppMac = phoneMac;
            refreshInfo();
            notifyApp(CMD.BONDED.getBytes(), DataUtil.byteMergerAll(new byte[]{1}, macBytes(phoneMac)));
        }
        return new byte[]{1};
    }

    /** Frames of one message in the watch's direction, each as notifications of MTU-3 bytes. */
    private void send(byte[] id, byte[] data) {
        // A reply takes air time: the clock moves on, so the app's next request (its id is the
        // clock's ms) never shares the id of the one answered in the same tick.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1));
        BluetoothGatt g = gatt;
        BluetoothGattCallback callback = app;
        if (g == null || callback == null || !notifying || !((ShadowBluetoothGatt) Shadow.extract(g)).isConnected()) {
            return;
        }
        decoder.setWearDevice(WearDevice.formatDevice(null, deviceInfo()));
        int number = Math.max(1, (data.length + MAX_SUB - 1) / MAX_SUB);
        for (int i = 0; i < number; i++) {
            byte[] sub = Arrays.copyOfRange(data, i * MAX_SUB, Math.min(data.length, (i + 1) * MAX_SUB));
            byte[] frame = frames.frame(decoder.getRdir(), id, number, data.length, i + 1, sub);
            for (int pos = 0; pos < frame.length; pos += mtu - 3) {
                callback.onCharacteristicChanged(g, notify, Arrays.copyOfRange(frame, pos, Math.min(frame.length, pos + mtu - 3)));
            }
        }
    }

    /** The app's parser, also used to build the watch's frames with the checksum it computes. */
    private static class Frames extends LeBufferInputStream {
        byte[] frame(byte[] dir, byte[] id, int number, int length, int index, byte[] sub) {
            byte[] head = byteMergerAll(dir, id, intToByteLittle(number, 4), intToByteLittle(length, 4),
                    intToByteLittle(index, 4), intToByteLittle(sub.length, 2));
            return byteMergerAll(head, sub, computeSum(dir, head, sub));
        }
    }

    /** Sits between the GATT shadow and the app's callback: sees the writes, the MTU and the CCCD. */
    private class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            mtu = newMtu;
            app.onMtuChanged(g, newMtu, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (d.getCharacteristic() == notify) {
                notifying = Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, d.getValue());
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        /** 2ae6 carries the 230 patch's raw writes: to the on230 reader when one is set, else dropped. */
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1)); // a write's air time, as in send
            byte[] value = c.getValue() != null ? c.getValue().clone() : new byte[0];
            UUID uuid = c.getUuid();
            app.onCharacteristicWrite(g, c, status);
            java.util.function.Consumer<byte[]> patch = raw230;
            if (uuid.equals(uuid("2ae6")) && patch != null) {
                radio.execute(() -> patch.accept(value));
            } else if (!uuid.equals(uuid("2ae6"))) {
                radio.execute(() -> {
                    if (fileCmd != null && fileBytesLeft > 0 && uuid.equals(com.alvivik.wear.core.LeWriteFileBuffer.WRITE_FILE_CHARACT)) {
                        onFileBytes(value);
                    } else if (codeless(value)) {
                        onFrame(codelessPacket(value));
                    } else {
                        frames.onReceiveData(device, uuid, value);
                    }
                });
            }
        }
    }

    /**
     * A frame of a command the first commit gives no code (USER_DATA, ...): its id is empty, so its
     * head is 15 bytes, not 17. It goes to its command (registered under the empty id) unanswered,
     * and does not stop the frames after it being read.
     */
    private static boolean codeless(byte[] v) {
        return v.length >= 16 && v[0] == 'J' && v.length == 16 + ((v[13] & 0xFF) | (v[14] & 0xFF) << 8);
    }

    private static WearPacket codelessPacket(byte[] v) {
        WearPacket p = new WearPacket();
        p.setId(new byte[0]);
        p.setNumber(Arrays.copyOfRange(v, 1, 5));
        p.setIndex(Arrays.copyOfRange(v, 9, 13));
        p.setDatas(Arrays.copyOfRange(v, 15, v.length - 1));
        return p;
    }

    private static byte[] macBytes(String mac) {
        return com.velrobex.watch.common.util.DataUtil.hexToByte(mac.replace(":", ""));
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** The model the watch reports: the app reads cid and did as the decimal digits of its WBuild code (1, 2: W3 = 12). */
    public WatchStandIn setModel(int cid, int did) {
        this.cid = cid;
        this.did = did;
        return this;
    }

    public void setBattery(int battery) {
        this.battery = battery;
        refreshInfo();
    }

    public int getBattery() {
        return battery;
    }

    /** The user's answer on the watch to a new app's bond request: 1 agree, 0 refuse. */
    public void setBondAnswer(int bondAnswer) {
        this.bondAnswer = bondAnswer;
    }

    public String getBondedAppMac() {
        return bondedAppMac;
    }

    public String getAppInfo() {
        return appInfo;
    }

    /** The last time the app set, as its JSON. */
    public String getTime() {
        return time;
    }

    public List<WearPacket> getReceived() {
        return received;
    }

    public String getAddress() {
        return address;
    }

    /** True while a GATT link is up (not dropped, disconnected or closed by the app). */
    public boolean isConnected() {
        BluetoothGatt g = gatt;
        return g != null && ((ShadowBluetoothGatt) Shadow.extract(g)).isConnected();
    }
}
