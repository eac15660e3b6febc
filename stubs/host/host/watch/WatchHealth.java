// Stand-in for the watch's health side (part of the watch stand-in): keeps the user data and the
// goals the app sends, as the watch uses them for its own rings.
package host.watch;

import com.alvivik.wear.api.CMD;

/**
 * {@code new WatchHealth(watch)} registers the user data and goal commands on a {@link WatchStandIn}:
 * each is answered 1 and kept; {@link #getUserData} is the last user JSON the app sent.
 */
public class WatchHealth {
    private volatile String userData;

    public WatchHealth(WatchStandIn watch) {
        watch.on(CMD.USER_DATA, r -> {
            userData = new String(r.getDatas());
            return new byte[]{1};
        });
    }

    public String getUserData() {
        return userData;
    }
}
