// Stand-in for the watch's health side (part of the watch stand-in): keeps the daily goals and
// the sleep time the app sends, as the watch uses them for its rings and its bedtime reminder.
package host.watch;

import com.alvivik.wear.api.CMD;

/**
 * {@code new WatchHealth(watch)} registers the goal and sleep-time commands on a
 * {@link WatchStandIn}: each SET is answered 1 and kept, each GET answers the value kept.
 * Goals: kcal (2, little-endian), km, stand, minutes, ring, vibration, do-not-disturb (1 each).
 * Sleep time: on, start hour, minute, end hour, minute, notice (1 each).
 */
public class WatchHealth {
    private volatile byte[] goals = {0x2c, 0x01, 5, 12, 30, 1, 1, 1};
    private volatile byte[] sleepTime = {1, 22, 0, 7, 0, 1};

    public WatchHealth(WatchStandIn watch) {
        watch.on(CMD.GET_DATA_TARGET, r -> goals.clone());
        watch.on(CMD.SET_DATA_TARGET, r -> {
            goals = r.getDatas().clone();
            return new byte[]{1};
        });
        watch.on(CMD.GET_SLEEP_SETTING, r -> sleepTime.clone());
        watch.on(CMD.SET_SLEEP_SETTING, r -> {
            sleepTime = r.getDatas().clone();
            return new byte[]{1};
        });
    }

    public byte[] getGoals() {
        return goals;
    }

    public byte[] getSleepTime() {
        return sleepTime;
    }
}
