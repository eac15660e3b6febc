/*
 * Checks LocalLanguage's static mapping from a Locale to a watch language number. It also checks
 * changeLanguage, which updates the shared instance, the "lang" code, the wrapped context's locale
 * and a stored preference. The choice is held in shared state, so the second test restores the
 * first app language in finally.
 */
package com.velrobex.watch.common.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

/**
 * A chosen language sets the screens' locale and the "lang" code, and maps to the watch's language
 * number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalLanguageTest {

    @Test
    public void localeMapsToWatchLanguageNumber() {
        // Simplified Chinese maps to 1, while Traditional Chinese maps to 3 for both Taiwan and
        // Hong Kong. Indonesian is given with the "in" language code.
        assertEquals(1, LocalLanguage.getWatchLang(Locale.SIMPLIFIED_CHINESE));
        assertEquals(3, LocalLanguage.getWatchLang(Locale.TAIWAN));
        assertEquals(3, LocalLanguage.getWatchLang(new Locale("zh", "HK")));
        assertEquals(2, LocalLanguage.getWatchLang(Locale.US));
        assertEquals(7, LocalLanguage.getWatchLang(Locale.GERMANY));
        assertEquals(18, LocalLanguage.getWatchLang(new Locale("in", "ID")));
        // A language the watch lacks falls back to English.
        assertEquals(LocalLanguage.DEFAULT_WATCH_ID, LocalLanguage.getWatchLang(new Locale("sw")));
    }

    @Test
    public void chosenLanguageWrapsContextAndIsKept() {
        Context app = RuntimeEnvironment.getApplication();
        List<LocalLang> langs = LocalLanguage.getAppLocales(app);
        // German is taken by its position in getAppLocales, so reordering that list changes which
        // language this test uses.
        LocalLang german = langs.get(7);
        LocalLanguage.changeLanguage(german);
        try {
            assertTrue(LocalLanguage.getInstance().equalsLocal(german));
            assertEquals("de", LocalLanguage.getLocalLang());
            assertFalse(LocalLanguage.isZH());
            // The wrapped context carries a configuration whose first locale is the chosen
            // language.
            Context wrapped = LocalLanguage.getAttachBaseContext(app);
            assertEquals("de", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // The chosen id is saved under "lang_id" in the "local_language" preferences, and -1
            // would mean nothing was saved.
            assertEquals(german.getId(), app.getSharedPreferences("local_language", Context.MODE_PRIVATE)
                    .getInt("lang_id", -1));
            // The watch dialog matches the chosen language by id.
            assertEquals(german.getId(), LocalLanguage.getInstance().findByLocale(german.getLocal()).getId());
        } finally {
            LocalLanguage.changeLanguage(langs.get(0));
        }
    }
}
