/*
 * Pairs a watch through MeTab.openPaired, opens Settings and then the units screen, and checks
 * that metric is the default. It then switches both radio groups and checks UnitSetting and the
 * SET_UNIT bytes sent to the watch. Finally it opens a second units screen to see that it starts
 * from the stored choices.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;

import com.alvivik.wear.api.CMD;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.ui.mine.MeTab;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the Me tab's settings: the units screen stores metric/imperial and °C/°F, and a new
 * screen starts from what was stored; the paired watch gets metric/imperial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class UnitsActivityTest {
    private final AppHost host = new AppHost("test");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void choicesAreStored() {
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:16");
        Activity home = MeTab.openPaired(host, watch);
        Activity settings = MeTab.row(host, home, "Settings");
        AppHost.view(settings, "setting_units").performClick();
        Activity units = host.next(3000);
        assertEquals(UnitsActivity.class, units.getClass());
        RadioGroup unitGroup = units.findViewById(R.id.unit_group);
        // On a fresh start, metric is the selection.
        assertEquals(R.id.unit_metric, unitGroup.getCheckedRadioButtonId());

        unitGroup.check(R.id.unit_imperial);
        ((RadioGroup) units.findViewById(R.id.temp_group)).check(R.id.temp_f);
        // The 1.5 s settle lets both changes be stored and the unit command reach the watch.
        host.settle(1500);
        assertTrue(UnitSetting.isImpertal());
        // The command's payload is exactly one byte, the IMPERIAL constant; the temperature unit
        // is not sent to the watch.
        assertArrayEquals(new byte[]{(byte) UnitSetting.IMPERIAL}, MeTab.sentToWatch(host, watch, CMD.SET_UNIT));
        assertEquals(UnitSetting.TEMP_F, UnitSetting.getTempUnit());

        // The second screen is opened from the same settings activity; the only way it can show
        // imperial and °F is through what was stored.
        AppHost.view(settings, "setting_units").performClick();
        Activity again = host.next(3000);
        assertEquals(R.id.unit_imperial, ((RadioGroup) again.findViewById(R.id.unit_group)).getCheckedRadioButtonId());
        assertEquals(R.id.temp_f, ((RadioGroup) again.findViewById(R.id.temp_group)).getCheckedRadioButtonId());
    }
}
