package com.velrobex.watch.ui.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bralelio.net.NineSDK;
import com.velrobex.watch.common.language.LocalLang;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.ui.HomeActivity;
import com.velrobex.watch.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * W15: the list starts on the current language; saving another one changes the app language and
 * restarts the home screen in a cleared task (with no watch connected nothing is sent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LangListActivityTest {

    @Test
    public void savingAnotherLanguageAppliesItAndRestartsHome() {
        Application app = RuntimeEnvironment.getApplication();
        NineSDK.init(app, false);
        List<LocalLang> langs = LocalLanguage.getAppLocales(app);
        LocalLanguage.changeLanguage(langs.get(0));
        LangListActivity activity = Robolectric.buildActivity(LangListActivity.class).setup().get();
        LangguageListView list = activity.findViewById(R.id.langlistview);
        assertEquals(langs.get(0), list.getSelectLocal());
        try {
            list.setCheckItemLocal(langs.get(7));
            activity.findViewById(com.velrobex.watch.widgets.R.id.bar_right_layout).performClick();
            assertEquals("de", LocalLanguage.getLocalLang());
            Intent home = shadowOf(app).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertTrue(activity.isFinishing());
        } finally {
            LocalLanguage.changeLanguage(langs.get(0));
        }
    }
}
