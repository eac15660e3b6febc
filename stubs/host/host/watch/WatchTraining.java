// Stand-in for the watch's workout side (part of the watch stand-in): answers the training
// commands of a phone-GPS workout and the history requests of a workout recorded on the watch.
package host.watch;

import com.alvivik.wear.api.CMD;
import com.bluetooth.ble.utils.DataUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@code new WatchTraining(watch)} registers the workout commands on a {@link WatchStandIn}. The
 * watch keeps the state the app sets (type, goal JSON, max heart rate, gather rate), counts the
 * workout's seconds while it runs, answers pause/resume with the duration and finish with a result
 * JSON; {@link #state} and {@link #liveValues} report as the watch does on its own. Histories
 * (GPS, heart, pace, stroke, SWOLF) are set per start time with {@link #setHistory}.
 */
public class WatchTraining {
    private final WatchStandIn watch;
    private volatile int type = -1;
    private volatile String target;
    private volatile int maxHeart = -1;
    private volatile int gatherRate;
    private volatile int state;
    private volatile long seconds;
    private volatile String result = "{\"ca\":0,\"hr\":0,\"stp\":0}";
    private final Map<String, byte[]> histories = new ConcurrentHashMap<>();

    public WatchTraining(WatchStandIn watch) {
        this.watch = watch;
        watch.on(CMD.START_TRAIN, r -> {
            type = r.getDatas()[0] & 0xFF;
            state = 1;
            return new byte[]{1};
        });
        watch.on(CMD.STOPORRES_TRIAN, r -> {
            state = r.getDatas()[0] == 0 ? 2 : 3;
            return new byte[]{1, (byte) seconds, (byte) (seconds >> 8)};
        });
        watch.on(CMD.FINISH_TRIAN, r -> {
            state = 0;
            return new byte[]{1};
        });
        watch.on(CMD.GET_TRAIN_RES_RECORD, r -> result.getBytes());
        watch.on(CMD.TRIAN_TARGET, r -> {
            target = new String(r.getDatas());
            return new byte[]{1};
        });
        watch.on(CMD.TRIAN_MAXHEART, r -> {
            maxHeart = r.getDatas()[0] & 0xFF;
            return new byte[]{1};
        });
        watch.on(CMD.TRAIN_RATE, r -> {
            gatherRate = r.getDatas()[0] & 0xFF;
            return new byte[]{1};
        });
        watch.on(CMD.TRAIN_ATUO_RATE, r -> new byte[]{1});
        for (CMD cmd : new CMD[]{CMD.GET_GPS, CMD.GET_HEART_HIS, CMD.GET_PACE_HIS, CMD.GET_SWIN_HIS, CMD.GET_SWOLF_HIS}) {
            watch.on(cmd, r -> {
                byte[] h = histories.get(DataUtil.byteToHex(cmd.getBytes()) + ":" + DataUtil.byteToHex(r.getDatas()));
                return h == null ? new byte[0] : h;
            });
        }
    }

    /** The workout has run this many seconds (the watch's own clock). */
    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    /** The result JSON (SportValue) the watch answers when the workout finishes. */
    public void setResult(String json) {
        result = json;
    }

    /** The watch reports its state on its own (2 paused, 3 resumed, 0 or 6 finished). */
    public void state(int state, long seconds) {
        this.state = state;
        this.seconds = seconds;
        watch.notifyApp(CMD.TRAIN_STATE.getBytes(), new byte[]{(byte) state, (byte) seconds, (byte) (seconds >> 8)});
    }

    /** Live values (WatchTrainValue JSON: di, ca, hr, stp, pc, ti, st). */
    public void liveValues(String json) {
        watch.notifyApp(CMD.TRAIN_ING_VALUE.getBytes(), json.getBytes());
    }

    /** GPS track of the workout started at startTime (s): {time, lat, lon} in WGS-84 degrees. */
    public void setGps(long startTime, List<double[]> points) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (double[] p : points) {
            out.writeBytes(le((long) p[0], 4));
            out.writeBytes(le(Math.round(p[1] * 1e6), 4));
            out.writeBytes(le(Math.round(p[2] * 1e6), 4));
        }
        histories.put(key(CMD.GET_GPS, startTime), out.toByteArray());
    }

    /** One history of the workout started at startTime: {time, value} pairs. */
    public void setHistory(CMD cmd, long startTime, List<long[]> values) {
        int len = cmd == CMD.GET_HEART_HIS ? 1 : 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (long[] v : values) {
            out.writeBytes(le(v[0], 4));
            out.writeBytes(le(v[1], len));
        }
        histories.put(key(cmd, startTime), out.toByteArray());
    }

    private static String key(CMD cmd, long startTime) {
        return DataUtil.byteToHex(cmd.getBytes()) + ":" + DataUtil.byteToHex(le(startTime, 4));
    }

    private static byte[] le(long v, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) b[i] = (byte) (v >> (8 * i));
        return b;
    }

    public int getType() { return type; }
    public String getTarget() { return target; }
    public int getMaxHeart() { return maxHeart; }
    public int getGatherRate() { return gatherRate; }
    public int getState() { return state; }
}
