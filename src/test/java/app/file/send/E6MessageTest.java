/*
 * Drives the E6 file protocol end to end without a watch. Fix230LogicImpl's write callback puts
 * every outgoing frame into the static sent queue. reply() feeds hand-built watch frames back
 * through onReceiveData. Each test takes frames with next() in the order the SDK writes them, then
 * answers them. The message, file and receive handlers live on their own threads, so setUp waits
 * for them, and the tests idle the main looper to deliver callbacks posted there. Listener states
 * and OTA result broadcasts both land in the shared states list as "code:text".
 */
package app.file.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.ble.callback.ResultListener;
import app.bluetooth.ByteUtils;
import com.alvivik.wear.fix.Fix230LogicImpl;
import com.dalmeto.blesdk.zalrolor.HsFileAgentSdk;
import com.dalmeto.blesdk.zalrolor.file.entity.HsE6MarketDialSum;
import com.dalmeto.blesdk.zalrolor.file.entity.HsE6Mp3Info;
import com.dalmeto.blesdk.zalrolor.file.entity.MsgBody;
import com.dalmeto.blesdk.zalrolor.file.entity.OTAE6Info;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IE6SendFileListener;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IHSWearAPI;
import com.google.gson.Gson;
import healthdata.HsScreenValue;
import healthdata.HsSoundValue;
import healthdata.HsValueItem;
import healthdata.ObjectHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** E6 frames of the 230 watch: what the file SDK writes through Fix230LogicImpl, and how the replies drive the transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class E6MessageTest {

    /** What Fix230LogicImpl hands to the watch link: the characteristic and the bytes. */
    private static final LinkedBlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();
    /**
     * Collected "status:text" entries. Each test instance starts empty, and assertions compare its
     * toString(), which checks both order and text.
     */
    private final List<String> states = new ArrayList<>();
    /** Records the file SDK's states in {@link #states}. */
    private final IE6SendFileListener listener = new IE6SendFileListener() {
        @Override
        public void onStateChange(int status, String extraInfo) {
            states.add(status + ":" + extraInfo);
        }

        @Override
        public void onProgressChange(int process) {
        }
    };
    /**
     * Both SDK objects are shared singletons, so the MTU and the handler's sending flag carry from
     * one test into the next. Every test sets its MTU before sending.
     */
    private final Fix230LogicImpl fix230 = Fix230LogicImpl.getInstance();
    private final IHSWearAPI api = HsFileAgentSdk.getInstance().getAPI();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        fix230.init(app);
        // Every frame the SDK writes passes through this hook. The assertion pins it to
        // WRITE_FIX_230 before the bytes are queued.
        fix230.initMTU(128, new Fix230LogicImpl.OnAopWriteCallback() {
            @Override
            public void onWrite(UUID uuid, byte[] data) {
                assertEquals(Fix230LogicImpl.WRITE_FIX_230, uuid);
                sent.add(data);
            }
        });
        // Cleared after init, so frames left in the static queue by an earlier test are not read
        // as this test's output.
        sent.clear();
        // Waits up to 5 s, in 10 ms steps, for the three worker threads to publish their handlers.
        // On timeout it falls through without failing, and a later next() then fails for lack of a
        // frame.
        long end = System.currentTimeMillis() + 5000;
        while ((BleMsgManager.getInstance().handler == null || FileE6Handler.getInstance().handler == null
                || BleMsgReceiver.getInstance().receiveThread.handler == null) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /**
     * Blocks up to 5 s for the next written frame and fails at once if none arrives. A missing
     * frame therefore shows as an assertion, not as a null further on.
     */
    private byte[] next() throws InterruptedException {
        byte[] frame = sent.poll(5, TimeUnit.SECONDS);
        assertNotNull("no frame written", frame);
        return frame;
    }

    /** A reply as the watch sends it on 2ae7: 0x72, type, count, length, page, reserved, content, LRC. */
    private void reply(int type, int count, int page, byte[] content) {
        // Multi-byte fields are little endian. For reply(262, 1, 1, {1}) the frame is 19 bytes: 72
        // 0601 01000000 01000000 01000000 0000 01 FF.
        fix230.onReceiveData(ByteUtils.concatBytes(new byte[]{0x72}, ByteUtils.intToBytes(type, 2),
                ByteUtils.intToBytes(count, 4), ByteUtils.intToBytes(content.length, 4), ByteUtils.intToBytes(page, 4),
                new byte[2], content, new byte[]{ByteUtils.calculateLrc(content)}));
        // Runs the listener and broadcast callbacks the receive path posted to the main looper,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void framesCarryTypeCountLengthSequenceSizeAndLrc() throws Exception {
        api.setMtu(128);
        // The cancel broadcast makes the SDK write a one-byte command of type 2822. That is
        // 0x0B06, which reads 060B in little endian.
        app.sendBroadcast(new Intent(Fix230LogicImpl.fix230Action_OTA_CANCEL));
        shadowOf(Looper.getMainLooper()).idle();
        // channel byte dropped on write; 0x73, type 2822 LE, 1 packet, 1 byte, seq 1, size 1, data, LRC
        assertEquals("73060B" + "01000000" + "01000000" + "01000000" + "0100" + "01" + "FF", ByteUtils.toHexString(next()));

        api.setMtu(24); // header carries 24-18 = 6 bytes, the rest follows raw
        MsgBody body = new MsgBody();
        body.setChannel(6);
        body.setType(1286);
        body.setData(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        BleMsgManager.getInstance().sendMsg(body, null);
        // The 10 bytes need two packets, hence count 02 and length 0A. The first packet carries 6
        // bytes after the 17-byte header, with size 0x0006. Its LRC covers only those 6 bytes:
        // 1+2+...+6 = 21 = 0x15, and 256-21 = 235 = 0xEB. Type 1286 is 0x0506.
        assertEquals("730605" + "02000000" + "0A000000" + "01000000" + "0600" + "010203040506" + "EB",
                ByteUtils.toHexString(next()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the send loop waits 40 ms per packet
        // The second packet is the remaining 4 bytes alone, with no header or LRC.
        assertEquals("0708090A", ByteUtils.toHexString(next()));
        // 0x80+0x80 = 256 wraps to 0, and its negation is 0. So the LRC is the negated byte sum
        // mod 256, which also gives 0xFF for {1} and 0xEB above.
        assertEquals((byte) 0, ByteUtils.calculateLrc(new byte[]{(byte) 0x80, (byte) 0x80}));
    }

    @Test
    public void otaHeaderThenDataThenChecksumThenResult() throws Exception {
        api.setMtu(128); // data blocks of 128-21 = 107 bytes
        // Bytes 0..249, so every block's content differs and can be checked by its offset.
        byte[] firmware = new byte[250];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) i;
        File file = File.createTempFile("ota", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(firmware);
        }
        OTAE6Info info = new OTAE6Info();
        info.setMajor(1);
        info.setMid(2);
        info.setMinor(3);
        info.setSize(250);
        info.setType(1);
        // OTA results arrive as broadcasts, not through the listener. This receiver appends them
        // to states in the same code:msg form.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("code", -1) + ":" + intent.getStringExtra("msg"));
            }
        }, new IntentFilter(Fix230LogicImpl.fix230Action_OTA_RESULT));
        Intent start = new Intent(Fix230LogicImpl.fix230Action_OTA_START); // as Fix230Helper.startOTA sends it
        start.putExtra("path", file.getPath());
        // The info travels as Gson JSON. The header frame carries it re-serialised, with isForced,
        // which was never set, as 0.
        start.putExtra("json", new Gson().toJson(info));
        app.sendBroadcast(start);
        shadowOf(Looper.getMainLooper()).idle();
        byte[] header = next();
        assertEquals("730601", ByteUtils.toHexString(header).substring(0, 6));
        // Offset 17 skips the header fields and length-18 drops the trailing LRC, leaving only the
        // JSON payload of the type 262 (0x0106) header.
        assertEquals("{\"major\":1,\"mid\":2,\"minor\":3,\"size\":250,\"isForced\":0,\"type\":1}",
                new String(header, 17, header.length - 18));

        reply(262, 1, 1, new byte[]{1}); // header accepted -> file frames
        shadowOf(Looper.getMainLooper()).idle();
        // State 2 appears once, on header acceptance, and not once per block.
        assertEquals("[2:发送中]", states.toString());
        // The blocks are 107, 107 and 36 bytes, since 107*2+36 = 250. Each data frame holds: type
        // 518 (0x0206), block count 3, file size 0xFA = 250, a sequence starting at 0 rather than
        // 1, the block length, the block, and the block's LRC.
        for (int i = 0; i < 3; i++) {
            byte[] frame = next();
            int len = i < 2 ? 107 : 36;
            byte[] block = new byte[len];
            System.arraycopy(firmware, 107 * i, block, 0, len);
            assertEquals("730602" + "03000000" + "FA000000" + ByteUtils.toHexString(ByteUtils.intToBytes(i, 4))
                            + ByteUtils.toHexString(ByteUtils.intToBytes(len, 2)) + ByteUtils.toHexString(block)
                            + ByteUtils.toHexString(new byte[]{ByteUtils.calculateLrc(block)}),
                    ByteUtils.toHexString(frame));
        }
        Thread.sleep(200); // the send loop arms its timeout after the last frame

        reply(774, 1, 1, new byte[]{1}); // watch got the file -> checksum of the whole file, type 2054
        // Same layout as a one-byte message. The single data byte is the LRC of all 250 firmware
        // bytes, and the frame LRC after it is computed over that one byte.
        assertEquals("730608" + "01000000" + "01000000" + "01000000" + "0100"
                        + ByteUtils.toHexString(new byte[]{ByteUtils.calculateLrc(firmware), ByteUtils.calculateLrc(new byte[]{ByteUtils.calculateLrc(firmware)})}),
                ByteUtils.toHexString(next()));

        reply(2054, 1, 1, new byte[]{1}); // checksum matches
        shadowOf(Looper.getMainLooper()).idle();
        // Both entries come from the OTA result broadcasts: 2 on header acceptance and 1 on the
        // matching checksum.
        assertEquals("[2:发送中, 1:发送成功]", states.toString());
        FileE6Handler e6 = FileE6Handler.getInstance();
        // After success the handler is idle again: not sending and holding no file data.
        assertFalse(e6.sending);
        assertNull(e6.fileData);

        // a busy handler refuses, a refused mp3 header sends no data
        states.clear();
        // With the flag forced, sendMp3 answers at once with state 0 and writes no frame, since
        // the next frame taken is the later mp3 header. The flag is reset before the real mp3
        // send.
        e6.sending = true;
        api.sendMp3(file.getPath(), null, listener);
        e6.sending = false;
        assertEquals("[0:有文件正在传输]", states.toString());
        HsE6Mp3Info mp3 = new HsE6Mp3Info();
        mp3.setType(2);
        mp3.setName("a.mp3");
        mp3.setSize(250);
        api.sendMp3(file.getPath(), mp3, listener);
        byte[] mp3Header = next();
        assertEquals("730607", ByteUtils.toHexString(mp3Header).substring(0, 6)); // type 1798
        assertEquals("{\"type\":2,\"name\":\"a.mp3\",\"size\":250}", new String(mp3Header, 17, mp3Header.length - 18));
        reply(1798, 1, 1, new byte[]{0}); // header refused: no data follows
        assertEquals("[0:有文件正在传输, 0:表端解析失败]", states.toString());
        assertNull(sent.poll(300, TimeUnit.MILLISECONDS));
        file.delete();
    }

    @Test
    public void missingDialFileLeavesChannelFreeForNextTransfer() throws Exception {
        api.setMtu(128);
        // The missing dial path is reported as state 0. The mp3 send right after must then be
        // accepted, so a failed start must not leave the busy flag set.
        api.installMarketDial(new HsE6MarketDialSum(), Collections.singletonList(new File(app.getCacheDir(), "gone.bin").getPath()), listener);
        assertEquals("[0:文件不存在]", states.toString());

        // An empty temp file exists, so the mp3 path gets past the existence check; its size is
        // left unset.
        File song = File.createTempFile("song", ".mp3");
        HsE6Mp3Info mp3 = new HsE6Mp3Info();
        mp3.setType(2);
        mp3.setName("a.mp3");
        api.sendMp3(song.getPath(), mp3, listener);
        assertEquals("[0:文件不存在]", states.toString()); // not refused as busy
        assertEquals("730607", ByteUtils.toHexString(next()).substring(0, 6)); // its header goes to the watch
        reply(1798, 1, 1, new byte[]{0}); // refused by the watch: nothing left pending
        song.delete();
    }

    @Test
    public void healthValuesParsedFromReplies() throws Exception {
        // Pinning UTC fixes the date that 1700000000 maps to, 2023-11-14. The finally block
        // restores the zone for later tests.
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        final Map<Integer, Object> got = new HashMap<>();
        // Callbacks go straight into the receive thread's map, keyed by reply type. Each parsed
        // value is then captured under its type without going through a request.
        for (final int type : new int[]{16385, 6657, 7169, 7681, 7937, 10497, 10753, 11009, 11265, 19201}) {
            BleMsgReceiver.getInstance().receiveThread.callbacks.put(type, new ResultListener() {
                @Override
                public void onSuccess(ObjectHolder result) {
                    got.put(type, result.value);
                }

                @Override
                public void onFailure(String errMsg) {
                }
            });
        }
        try {
            // heart rate records: [time LE 4][value], here in two pages; a frame with a bad LRC is dropped
            byte[] rec1 = ByteUtils.concatBytes(ByteUtils.intToBytes(1700000000, 4), new byte[]{72});
            byte[] rec2 = ByteUtils.concatBytes(ByteUtils.intToBytes(1700000600, 4), new byte[]{(byte) 181});
            // This frame declares content length 5 and ends in LRC 0. rec1 sums to
            // 0x00+0xF1+0x53+0x65+0x48 = 0x1F1, whose low byte F1 negates to 0x0F, so the frame is
            // dropped and no callback fires.
            fix230.onReceiveData(ByteUtils.concatBytes(new byte[]{0x72}, ByteUtils.intToBytes(16385, 2),
                    ByteUtils.intToBytes(1, 4), ByteUtils.intToBytes(5, 4), ByteUtils.intToBytes(1, 4), new byte[2], rec1, new byte[]{0}));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(got.containsKey(16385));
            // With count 2, page 1 is held back. Only page 2 completes the set and delivers both
            // records in page order.
            reply(16385, 2, 1, rec1);
            assertFalse(got.containsKey(16385));
            reply(16385, 2, 2, rec2);
            List<HsValueItem> items = (List<HsValueItem>) got.get(16385);
            assertEquals(2, items.size());
            assertEquals("2023-11-14", items.get(0).date);
            assertEquals("1700000000", items.get(0).time);
            assertEquals("72", items.get(0).value);
            // 181 comes back unsigned, although as a Java byte it is -75.
            assertEquals("181", items.get(1).value);

            // The three bytes map in order to brightness, duration and the raise flag, with 1 read
            // as true.
            reply(6657, 1, 1, new byte[]{80, 15, 1});
            HsScreenValue screen = (HsScreenValue) got.get(6657);
            assertEquals("HsScreenValue{brightness=80, duration=15, raising=true}", screen.toString());
            // Volume, ringtone and media, then two switches where 1 is on and 0 is off.
            reply(7169, 1, 1, new byte[]{7, 2, 9, 1, 0});
            HsSoundValue sound = (HsSoundValue) got.get(7169);
            assertEquals(7, sound.volume);
            assertEquals(2, sound.ringtone);
            assertEquals(9, sound.media);
            assertEquals(true, sound.ringSwitch);
            assertEquals(false, sound.vibrationSwitch);
            // A range value of 150, above 127, checks that the byte is read unsigned.
            reply(7681, 1, 1, new byte[]{10, 1, 2, (byte) 150});
            assertEquals("HsHeartRateValue{duration=10, remindOpen=true, range=2, rangeValue=150}", got.get(7681).toString());
            reply(7937, 1, 1, new byte[]{1, 0, 2});
            assertEquals("{\"first\":1,\"second\":0,\"third\":2}", new Gson().toJson(got.get(7937)));
            // Systolic 140, like the other values above 127, checks unsigned reading.
            reply(10497, 1, 1, new byte[]{1, 8, 30, (byte) 140, 90, 60});
            assertEquals("{\"enable\":true,\"hour\":8,\"minute\":30,\"systolic\":140,\"diastolic\":90,\"dbp_start\":60}",
                    new Gson().toJson(got.get(10497)));
            reply(10753, 1, 1, new byte[]{2, 0x10, 0x27, (byte) 0x88, 0x13});  // steps 10000 and 5000, little endian
            assertEquals("{\"sportType\":2,\"stepList\":[10000,5000]}", new Gson().toJson(got.get(10753)));
            reply(11009, 1, 1, new byte[]{(byte) 0xF4, 0x01, 0, 0, 12, 3, 7});  // 500 kcal
            // Calorie takes four little-endian bytes: F4 01 00 00 = 500. The next three bytes fill
            // unsaturatedFat, cholesterol and saturated_fat in that order, which differs from the
            // JSON field order.
            assertEquals("{\"calorie\":500,\"saturated_fat\":7,\"unsaturatedFat\":12,\"cholesterol\":3}", new Gson().toJson(got.get(11009)));
            // sleepYMD is two little-endian bytes, 0x011E = 286. The remaining six fields are one
            // byte each.
            reply(11265, 1, 1, new byte[]{0x1E, 0x01, 90, 10, (byte) 200, 15, 23, 40});
            assertEquals("{\"sleepYMD\":286,\"deep_sleep\":90,\"awake\":10,\"shallow_sleep\":200,\"asleep\":15,"
                    + "\"asleep_start_hour\":23,\"asleep_start_minute\":40}", new Gson().toJson(got.get(11265)));
            // one detail: [deep][type 1][start LE 4][end LE 4][sleep][awake][8 SpO2 values][a reading: time LE 4, value]
            byte[] detail = ByteUtils.concatBytes(new byte[]{60, 1}, ByteUtils.intToBytes(1700000000, 4), ByteUtils.intToBytes(1700028800, 4),
                    new byte[]{(byte) 164, 20, 88, 95, 99, 90, 1, 0, 0, 1}, ByteUtils.intToBytes(1700003600, 4), new byte[]{96});
            // The reply puts a record count of 1 and a 2-byte little-endian length before the
            // detail. The detail is 2+4+4+10+4+1 = 25 bytes.
            reply(19201, 1, 1, ByteUtils.concatBytes(new byte[]{1}, ByteUtils.intToBytes(detail.length, 2), detail));
            // After sleep 164 and awake 20, the next eight bytes fill the SpO2 and count fields in
            // JSON order. The last 5 bytes form the single bloodValue entry.
            assertEquals("[{\"deepSleepMinute\":60,\"sleepType\":1,\"startTime\":1700000000,\"endTime\":1700028800,\"sleepMin\":164,"
                    + "\"awakeMin\":20,\"lowValue\":88,\"meanValue\":95,\"heightValue\":99,\"eliminationOfMinSpO2Value\":90,"
                    + "\"bloodOxygenNum\":1,\"temper_value_num\":0,\"sleepParamNum\":0,\"bloodMinute\":1,"
                    + "\"bloodValue\":[{\"time\":1700003600,\"value\":96}]}]", new Gson().toJson(got.get(19201)));
        } finally {
            TimeZone.setDefault(old);
        }
    }
}
