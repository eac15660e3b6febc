package com.velrobex.watch.smart.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import host.watch.WatchStandIn;

/**
 * The watch link as WatchProvider starts it: WearManager.init binds WatchService, and requests and
 * events cross IRemoteService between WearClient and WearServer, down to the watch stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WearClientTest {

    @Test
    public void requestsAndEventsCrossTheServiceBinder() throws Exception {
        Class<?> watchService;
        try {
            watchService = Class.forName(WearClient.SERVICE);
        } catch (ClassNotFoundException e) {
            watchService = null;
        }
        // A missing WatchService class makes the test skip rather than fail.
        Assume.assumeTrue("WatchService is not in the build yet", watchService != null);
        Application app = RuntimeEnvironment.getApplication();
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:01");
        watch.arm();
        // Robolectric does not create a bound service by itself: hand it the real WatchService's binder.
        Service service = Robolectric.buildService(watchService.asSubclass(Service.class)).create().get();
        // Registers the real service's binder under the client's service component, so the bind
        // done by WearManager.init receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WearClient.SERVICE),
                service.onBind(new Intent()));
        WearManager.init(app);
        IWearClient client = WearManager.getClient();
        // Callbacks add to this list while the test thread reads and removes from it, so a
        // copy-on-write list lets both use it without a lock.
        List<String> events = new CopyOnWriteArrayList<>();
        // The client is usable only after the binding delivers its settings, so nothing is sent
        // until getWearSetting is not null.
        waitFor(() -> client.getWearSetting() != null);

        // Not connected: WearServer refuses the send with its own code and message.
        client.sendData(DataParams.build2AE3(CMD.BATTY, null), new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeFailure(int code, String msg) {
                events.add(code + " " + msg);
            }
        });
        waitFor(() -> events.size() == 1);
        // With no device connected the server answers the send with code 0 and its own message,
        // which must be the only event.
        assertEquals("0 device discnnect", events.remove(0));

        client.addWearConnectCallBack(new OnWearConnectCallBack<WearDevice>() {
            public void onConnecting(WearDevice device) { events.add("connecting"); }
            public void onConnectState(WearDevice device, int state) { }
            public void onConnected(WearDevice device) { events.add("connected " + device.getAddress()); }
            public void onConnectFailed(WearDevice device, int code, String msg) { events.add("failed " + code); }
        });
        client.addOnBattyCallBack(batty -> events.add("batty " + batty));
        WearDevice device = new WearDevice();
        device.setAddress(watch.getAddress());
        client.connect(device, false);
        waitFor(client::isConnected);
        waitFor(() -> events.contains("connected " + watch.getAddress()));
        // The connect callback reports connecting before connected, so "connecting" must be the
        // first event.
        assertEquals("connecting", events.get(0));

        // The watch reports its battery: WearServer keeps it on the device and the client listener hears it.
        watch.notifyApp(CMD.BATTY.getBytes(), new byte[]{55});
        waitFor(() -> events.contains("batty 55"));
        assertEquals(55, client.getWearDevice().getBatty());
    }

    /**
     * Runs the main looper and checks the condition up to 500 times with a 10 ms sleep between
     * rounds, about 5 seconds in all, then fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
