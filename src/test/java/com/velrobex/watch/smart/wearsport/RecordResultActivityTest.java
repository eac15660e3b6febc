package com.velrobex.watch.smart.wearsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alvivik.wear.api.CMD;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.sport.RecordSetModel;
import com.velrobex.watch.smart.sport.api.RecordFormat;
import com.velrobex.watch.smart.utils.HistoryParse;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/**
 * A workout recorded on the watch, on RecordResultActivity. Nothing in the app opens this page
 * (its "model" extra has no caller), so it is started directly after the app's start, with the
 * watch's heart and pace histories as the record code parses them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class RecordResultActivityTest {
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
    public void watchWorkoutShowsItsValuesAndCharts() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        host.home("demo@example.com", "demo1234");
        RecordSetModel hearts = RecordFormat.formatPostValueSet(HistoryParse.pase4And1(null,
                new byte[]{1, 0, 0, 0, 90, 61, 0, 0, 0, 120, 121, 0, 0, 0, (byte) 150}), CMD.GET_HEART_HIS);
        // the first pace sample is 0 (no pace yet), so the slowest pace is kept and the fastest is 0
        RecordSetModel paces = RecordFormat.formatPostValueSet(HistoryParse.pase4And2(null,
                new byte[]{1, 0, 0, 0, 0, 0, 121, 0, 0, 0, (byte) 0xA4, 0x01}), CMD.GET_PACE_HIS);
        RecordHisModel model = new RecordHisModel();
        model.setSource(0);                                  // recorded on the watch
        model.setTraintype(1);
        model.setSubclass(1);
        model.setStarttimestamp(1_700_000_000L);
        model.setEndtimestamp(1_700_000_600L);
        model.setTraindurartion(600);
        model.setDistance(1.85f);
        model.setCalorie(96);
        model.setHearts(hearts.getList());
        model.setAverageheart(hearts.getAvgvalue());
        model.setMaxheart(hearts.getMaxvalue());
        model.setPaces(paces.getList());
        model.setAvgpace(paces.getAvgvalue());
        model.setMinpace(paces.getMinvalue());
        model.setMaxpace(paces.getMaxvalue());

        Activity page = host.start(new Intent(AppHost.app(), RecordResultActivity.class).putExtra("model", model));
        host.settle(800);
        String shown = AppHost.describe(page);
        assertTrue(shown, shown.contains("1.85"));
        assertTrue(shown, shown.contains("00:10:00"));
        assertTrue(shown, shown.contains("120"));            // average heart rate, (90 + 120 + 150) / 3
        // the slowest pace (420 s) in its slot, the sixth value; the fastest (0) shows dashes
        assertEquals("7′0′′", ((android.widget.TextView) AppHost.view(page, "value_6")).getText().toString());
        assertEquals(3, ((com.velrobex.watch.widgets.tabLayout.TabLayout) AppHost.view(page, "item_tab")).getTabCount());
    }
}
