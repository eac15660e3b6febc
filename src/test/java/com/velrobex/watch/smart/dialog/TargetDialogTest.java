package com.velrobex.watch.smart.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.RecordPathActivityTest;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import host.watch.WatchTraining;
import server.StandInServer;

/** A goal from the Train tab: the picker's row, or the custom entry, goes to the watch (TRIAN_TARGET). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class TargetDialogTest {
    private final AppHost host = new AppHost("train");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void goalFromTheTrainTabReachesTheWatch() {
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0B");
        WatchTraining training = new WatchTraining(watch);
        Activity home = RecordPathActivityTest.trainTab(host, watch);

        // no goal yet: 30 minutes is offered
        AppHost.view(home, "target_set").performClick();
        host.settle(300);
        // Confirming without changing the wheels sends the default: type 2 with 30 minutes, which
        // the tab then shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.target_confirm).performClick();
        host.settle(800);
        assertEquals("{\"ty\":2,\"tm\":30}", training.getTarget());
        assertTrue(AppHost.describe(home), AppHost.describe(home).contains("30"));

        // the picker keeps that row; a custom row (value 0) leads to the custom entry, which keeps the type
        AppHost.view(home, "target_set").performClick();
        host.settle(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelPicker) picker.findViewById(R.id.wheel1)).setPosition(1);   // calories
        ((WheelPicker) picker.findViewById(R.id.wheel2)).setPosition(0);   // custom
        picker.findViewById(R.id.target_confirm).performClick();
        host.settle(300);
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.train_cus_value)).setText("650");
        custom.findViewById(R.id.train_cus_confirm).performClick();
        host.settle(800);
        // The custom value 650 is sent under the calories type picked before, as type 1 with the
        // "ca" field.
        assertEquals("{\"ty\":1,\"ca\":650}", training.getTarget());
    }
}
