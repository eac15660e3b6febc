package com.velrobex.watch.ui.language;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvivik.wear.api.CMD;
import com.velrobex.watch.common.language.LocalLang;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.ui.HomeActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.SystemSettingActivity;
import com.velrobex.watch.ui.mine.MeTab;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the Me tab's settings: the list starts on the current language; saving another one
 * changes the app language, sends the watch its language number and restarts the home screen in
 * a cleared task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class LangListActivityTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets a fresh host, and
     * tearDown closes it.
     */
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
    public void savingAnotherLanguageAppliesIt() {
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:15");
        Activity home = MeTab.openPaired(host, watch);
        Activity settings = MeTab.row(host, home, "Settings");
        assertEquals(SystemSettingActivity.class, settings.getClass());
        AppHost.view(settings, "setting_language").performClick();
        Activity langs = host.next(3000);
        LangguageListView list = langs.findViewById(R.id.langlistview);
        List<LocalLang> all = LocalLanguage.getAppLocales(langs);
        // Before anything is chosen, the list's selection must match the locale LocalLanguage
        // reports as current.
        assertEquals(LocalLanguage.getInstance().getCurrentLocalLang(), list.getSelectLocal());
        // Index 7 of the app locale list; the assertion after saving expects it to give the
        // language code "de".
        LocalLang german = all.get(7);
        try {
            list.setCheckItemLocal(german);
            langs.findViewById(com.velrobex.watch.widgets.R.id.bar_right_layout).performClick();
            assertEquals("de", LocalLanguage.getLocalLang());
            assertArrayEquals(new byte[]{(byte) LocalLanguage.getWatchLang(german.getLocal())},
                    MeTab.sentToWatch(host, watch, CMD.SET_LANG));
            // Takes the next start Robolectric recorded for the application; it must be
            // HomeActivity with CLEAR_TASK set.
            Intent restart = shadowOf(AppHost.app()).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            // Runs even when an assertion fails, so the rest of the process does not inherit
            // German.
            LocalLanguage.changeLanguage(all.get(0));
        }
    }
}
