package com.velrobex.watch.smart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.WearDevice;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.IWearClient;
import com.velrobex.watch.smart.client.WearClient;
import com.velrobex.watch.smart.model.alarm.AlarmItem;
import com.velrobex.watch.widgets.view.OptionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import host.watch.WatchStandIn;

/**
 * Watch settings over the link: the quick-assist switch sends SET_QUICK and the watch keeps it;
 * an alarm edited on the phone goes to the watch in the whole AlarmBody JSON and the alarm screen
 * reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchSettingsTest {

    @Test
    public void quickAssistAndAlarmsReachTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:09");
        watch.arm();
        Service service = Robolectric.buildService(Class.forName(WearClient.SERVICE).asSubclass(Service.class)).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WearClient.SERVICE), service.onBind(new Intent()));
        WearManager.init(app);
        IWearClient client = WearManager.getClient();
        waitFor(() -> client.getWearSetting() != null);
        WearDevice device = new WearDevice();
        device.setAddress(watch.getAddress());
        client.connect(device, false);
        waitFor(client::isConnected);

        ARouter.init(app);
        try {
            check(watch);
        } finally {
            // WearManager is one per process: leave it unconnected for the next test
            client.disconnectAnClose();
            waitFor(() -> !client.isConnected());
            ARouter.openDebug();
            ARouter.getInstance().destroy();
        }
    }

    private void check(WatchStandIn watch) throws Exception {
        QuickAssistActivity quick = Robolectric.buildActivity(QuickAssistActivity.class).setup().get();
        waitFor(() -> watch.getReceived().stream().anyMatch(p -> java.util.Arrays.equals(p.getId(), CMD.GET_QUICK.getBytes())));
        OptionView quickView = quick.findViewById(R.id.quick_view);
        quickView.getSwitchButton().setChecked(true);
        waitFor(() -> watch.getSetting(CMD.SET_QUICK) != null);
        assertEquals(1, watch.getSetting(CMD.SET_QUICK)[0]);

        AlarmActivity alarms = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        settle();
        AlarmItem item = new AlarmItem();
        item.setHour(7);
        item.setMinute(30);
        item.setOpen(true);
        item.setWeek(0b0011111);
        Intent result = new Intent().putExtra(EditAlramActivity.ALARM, item).putExtra(EditAlramActivity.POSITION, -1);
        alarms.findViewById(R.id.alarm_add).performClick();
        settle();
        Intent edit = shadowOf(alarms).peekNextStartedActivityForResult().intent;
        assertEquals(EditAlramActivity.class.getName(), edit.getComponent().getClassName());
        shadowOf(alarms).receiveResult(edit, Activity.RESULT_OK, result);
        waitFor(() -> watch.getSetting(CMD.SET_ALARM) != null);
        String json = new String(watch.getSetting(CMD.SET_ALARM));
        assertTrue(json, json.contains("\"hour\":7") && json.contains("\"minute\":30") && json.contains("\"week\":31"));

        AlarmActivity again = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.alarm_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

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
