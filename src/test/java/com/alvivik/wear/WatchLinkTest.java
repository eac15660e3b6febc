/*
 * Runs the app's connect path against the watch object. The scanner finds it by advertisement,
 * then the watch SDK connects over GATT, sends app info, bonds on first contact and sets the time.
 * Connect states are collected in order and compared as whole lists, so any added, missing or
 * reordered step fails. The second test drops the link and reconnects to show the bond step is
 * skipped, then reads the battery through a plain request.
 */
package com.alvivik.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.fix.Fix230LogicImpl;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.scanner.WearDeviceScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import host.watch.WatchStandIn;

/** The app's own connect handshake (scan, GATT, app info, bond, time) against the watch stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WatchLinkTest {
    /**
     * Fixed MAC; the scan asserts that the found device carries it.
     */
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:01");
    /**
     * Connect states in arrival order, read by waitFor on the test thread and compared as whole
     * lists.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        watch.arm();
        // As WatchService.init: the watch SDK, then the 230 patch (whose release a disconnect runs).
        WearKitAPI.init(app, false);
        Fix230LogicImpl.getInstance().init(app);
        WearKitAPI.getWatchApi().addOnWearConnectCallBack(new OnWearConnectCallBack<WearDevice>() {
            public void onConnecting(WearDevice device) { }
            public void onConnectState(WearDevice device, int state) { states.add(state); }
            public void onConnected(WearDevice device) { }
            // Failure codes are stored negated, so they cannot be mistaken for connect states in
            // the same list.
            public void onConnectFailed(WearDevice device, int code, String msg) { states.add(-code); }
        });
    }

    /** The app's scanner finds the watch by its "JH" advertisement; the app connects to it. */
    private WearDevice scanAndConnect() {
        AtomicReference<WearDevice> found = new AtomicReference<>();
        WearDeviceScanner scanner = new WearDeviceScanner(app);
        scanner.setDeviceListener(found::set);
        // found is read right after startLeScan returns, so the device must be reported during
        // that call. Id 14 comes from the advertisement.
        scanner.startLeScan();
        assertEquals(watch.getAddress(), found.get().getAddress());
        assertEquals(14, found.get().getDeviceId());
        WearKitAPI.getWatchApi().connect(found.get());
        waitFor(() -> WearKitAPI.getWatchApi().isConnected());
        return found.get();
    }

    /**
     * Up to 500 rounds of idling the main looper, checking, then sleeping 10 ms, about 5 s in all
     * before failing. Idling comes first so callbacks posted to the main looper run before each
     * check.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    @Test
    public void firstConnectBondsThenSetsTime() {
        scanAndConnect();
        // 1/2 GATT, 221 app info sent, 222 watch asks its user, 223 agreed, 224 bonded, 225 time set
        assertEquals(List.of(1, 2, 221, 222, 223, 224, 225), states);
        // The first app info lists no MACs. After bonding, the MAC the watch bonded is the one the
        // app stored under WMAC/ble_Mac.
        assertTrue(watch.getAppInfo(), watch.getAppInfo().contains("\"mac\":[]"));
        assertEquals(watch.getBondedAppMac(), app.getSharedPreferences("WMAC", 0).getString("ble_Mac", ""));
        // Only the year of the time sent to the watch is compared.
        assertTrue(watch.getTime().contains("\"year\":" + Calendar.getInstance().get(Calendar.YEAR)));
    }

    @Test
    public void reconnectAfterDropSkipsBondAndReadsBattery() {
        WearDevice device = scanAndConnect();
        watch.drop();
        // Waiting for state 0 as well as isConnected false ensures the disconnect callback has
        // fired before states is cleared.
        waitFor(() -> !WearKitAPI.getWatchApi().isConnected() && states.contains(0));
        states.clear();
        WearKitAPI.getWatchApi().connect(device);
        waitFor(() -> WearKitAPI.getWatchApi().isConnected());
        // The watch knows the app's MAC from the bond: answer 2, no bond wait.
        assertEquals(List.of(1, 2, 221, 222, 223, 225), states);
        // The battery level comes back as the reply's state code.
        watch.setBattery(67);
        AtomicReference<WearPacket> reply = new AtomicReference<>();
        WearKitAPI.getWatchApi().sendMessage(MessageBody.build2AE3(CMD.BATTY.getBytes(), null), new OnAbsRequestBack<WearPacket>() {
            public void onLeResponse(WearPacket data) { reply.set(data); }
        });
        waitFor(() -> reply.get() != null);
        assertEquals(67, reply.get().getStateCode());
    }
}
