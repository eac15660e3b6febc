package com.velrobex.watch.smart.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The watch link as WatchProvider starts it: WearManager.init binds WatchService, and requests and
 * events cross IRemoteService between WearClient and WearServer.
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
        Assume.assumeTrue("WatchService is not in the build yet", watchService != null);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not create a bound service by itself: hand it the real WatchService's binder.
        Service service = Robolectric.buildService(watchService.asSubclass(Service.class)).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WearClient.SERVICE),
                service.onBind(new Intent()));
        WearManager.init(app);
        idle();

        // Not connected: WearServer refuses the send with its own code and message.
        List<String> failures = new ArrayList<>();
        WearManager.getClient().sendData(DataParams.build2AE3(CMD.BATTY, null), new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeFailure(int code, String msg) {
                failures.add(code + " " + msg);
            }
        });
        idle();
        assertEquals("[0 device discnnect]", failures.toString());
        assertFalse(WearManager.wz().isConnected());

        // A connect that cannot reach a watch comes back to the listener added on the client.
        List<String> events = new ArrayList<>();
        WearManager.wz().addWearConnectCallBack(new OnWearConnectCallBack<WearDevice>() {
            @Override
            public void onConnecting(WearDevice device) {
                events.add("connecting");
            }

            @Override
            public void onConnectState(WearDevice device, int state) {
                events.add("state " + state);
            }

            @Override
            public void onConnected(WearDevice device) {
                events.add("connected");
            }

            @Override
            public void onConnectFailed(WearDevice device, int code, String msg) {
                events.add("failed " + code);
            }
        });
        WearDevice device = new WearDevice();
        device.setAddress("C0:11:22:33:44:55");
        WearManager.wz().connect(device, false);
        idle();
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("failed")));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
