package com.velrobex.watch.smart.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvivik.wear.model.WearDevice;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.callback.OnLoginCallback;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.bond.BondWearActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * W18 from the scan screen: the scanner lists the watch stand-in, and a tap asks the stand-in
 * server whether the watch is free before the bond screen opens with that watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanDeviceActivityTest {

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
        Field api = NineSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    @Test
    public void scanListsTheWatchAndATapOpensBindingAfterTheServerCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        Field api = NineSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
        NineSDK.init(app, "en", new OnLoginCallback() {
            public void onLogin(String token) { }
            public void onLogout(boolean pass) { }
        }, false);
        boolean[] in = {false};
        NineSDK.login().login("demo@example.com", "demo1234", new OnRequestCallBack<String>() {
            public void onSuccess(String token) { in[0] = true; }
            public void onFailed(int code, Throwable e) { }
        });
        waitFor(() -> in[0]);
        ARouter.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:07");
        watch.arm();
        WearManager.init(app);
        // WearManager is one per process: an earlier test's watch must not look connected here
        WearManager.getClient().disconnectAnClose();
        waitFor(() -> !WearManager.getClient().isConnected());
        try {
            ScanDeviceActivity activity = Robolectric.buildActivity(ScanDeviceActivity.class).setup().get();
            ScanDeviceListView list = activity.findViewById(R.id.devcelistView);
            waitFor(() -> list.getDatas().size() == 1);
            assertEquals(watch.getAddress(), list.getDatas().get(0).getAddress());

            RecyclerView rows = list.findViewById(R.id.scan_list);
            rows.measure(1080, 1920);
            rows.layout(0, 0, 1080, 1920);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(BondWearActivity.class.getName(), next.getComponent().getClassName());
            WearDevice device = next.getParcelableExtra("device");
            assertEquals(watch.getAddress(), device.getAddress());
        } finally {
            ARouter.openDebug();
            ARouter.getInstance().destroy();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
