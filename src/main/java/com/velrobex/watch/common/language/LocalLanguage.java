package com.velrobex.watch.common.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bralelio.net.LangUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App language: keeps the chosen language, wraps every screen's context in it, and maps a locale
 * to the watch's language number. Until a language is chosen the app follows the system language.
 */
public class LocalLanguage {
    private static final String SP_NAME = "local_language";
    private static final String KEY_LANG = "lang_id";
    /** id of the "follow system" entry, never sent to the watch. */
    public static final int SYSTEM_ID = 0;
    /** Watch number used for a language the watch does not have. */
    public static final int DEFAULT_WATCH_ID = 2;

    private static final LocalLang[] LANGS = {
            new LocalLang(SYSTEM_ID, null, "System", "跟随系统"),
            new LocalLang(1, Locale.SIMPLIFIED_CHINESE, "简体中文", "简体中文"),
            new LocalLang(2, Locale.ENGLISH, "English", "英语"),
            new LocalLang(3, Locale.TRADITIONAL_CHINESE, "繁體中文", "繁体中文"),
            new LocalLang(4, Locale.JAPANESE, "日本語", "日语"),
            new LocalLang(5, Locale.KOREAN, "한국어", "韩语"),
            new LocalLang(6, Locale.FRENCH, "Français", "法语"),
            new LocalLang(7, Locale.GERMAN, "Deutsch", "德语"),
            new LocalLang(8, new Locale("es"), "Español", "西班牙语"),
            new LocalLang(9, Locale.ITALIAN, "Italiano", "意大利语"),
            new LocalLang(10, new Locale("pt"), "Português", "葡萄牙语"),
            new LocalLang(11, new Locale("ru"), "Русский", "俄语"),
            new LocalLang(12, new Locale("ar"), "العربية", "阿拉伯语"),
            new LocalLang(13, new Locale("th"), "ไทย", "泰语"),
            new LocalLang(14, new Locale("vi"), "Tiếng Việt", "越南语"),
            new LocalLang(15, new Locale("tr"), "Türkçe", "土耳其语"),
            new LocalLang(16, new Locale("pl"), "Polski", "波兰语"),
            new LocalLang(17, new Locale("nl"), "Nederlands", "荷兰语"),
            new LocalLang(18, new Locale("id"), "Bahasa Indonesia", "印尼语"),
    };

    private static volatile LocalLanguage instance;
    private static Context appContext;
    private int currentId = -1;

    public static LocalLanguage getInstance() {
        if (instance == null) {
            synchronized (LocalLanguage.class) {
                if (instance == null) {
                    instance = new LocalLanguage();
                }
            }
        }
        return instance;
    }

    private static void keep(Context context) {
        // The application context of the latest caller: there is one per process.
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    private SharedPreferences sp() {
        return appContext == null ? null : appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The chosen entry, or "follow system" when nothing was chosen.
     */
    public LocalLang getCurrentLocalLang() {
        if (currentId < 0) {
            SharedPreferences sp = sp();
            currentId = sp == null ? SYSTEM_ID : sp.getInt(KEY_LANG, SYSTEM_ID);
        }
        LocalLang lang = byId(currentId);
        return lang == null ? LANGS[0] : lang;
    }

    public boolean equalsLocal(LocalLang localLang) {
        return localLang != null && localLang.getId() == getCurrentLocalLang().getId();
    }

    /**
     * The table entry for a locale; null means the system locale. Chinese is told apart by script
     * or region (TW, HK, MO and Hant are traditional); other languages match by language only.
     * Returns null when the app has no such language.
     */
    public LocalLang findByLocale(Locale locale) {
        Locale target = locale == null ? systemLocale() : locale;
        if (target == null) return null;
        String language = LangUtils.mapping(target.getLanguage());
        if ("zh".equals(language)) {
            return byId(isTraditional(target) ? 3 : 1);
        }
        for (int i = 1; i < LANGS.length; i++) {
            if (LangUtils.mapping(LANGS[i].getLocal().getLanguage()).equals(language)) {
                return LANGS[i];
            }
        }
        return null;
    }

    private static boolean isTraditional(Locale locale) {
        String country = locale.getCountry();
        return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }

    private static LocalLang byId(int id) {
        for (LocalLang lang : LANGS) {
            if (lang.getId() == id) return lang;
        }
        return null;
    }

    private static Locale systemLocale() {
        Configuration conf = Resources.getSystem().getConfiguration();
        return conf.getLocales().isEmpty() ? Locale.getDefault() : conf.getLocales().get(0);
    }

    /**
     * The locale the app shows: the chosen one, or the system's.
     */
    public static Locale getAppLocale() {
        Locale locale = getInstance().getCurrentLocalLang().getLocal();
        return locale == null ? systemLocale() : locale;
    }

    /**
     * Language code sent to the servers ("lang" header), e.g. "zh" or "en".
     */
    public static String getLocalLang() {
        return LangUtils.mapping(getAppLocale().getLanguage());
    }

    public static boolean isZH() {
        return "zh".equals(getLocalLang());
    }

    /**
     * Wraps a base context so its resources use the app language.
     */
    public static Context getAttachBaseContext(Context context) {
        keep(context);
        Locale locale = getAppLocale();
        Locale.setDefault(locale);
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(locale);
        return context.createConfigurationContext(conf);
    }

    public static List<LocalLang> getAppLocales(Context context) {
        keep(context);
        List<LocalLang> list = new ArrayList<>();
        for (LocalLang lang : LANGS) list.add(lang);
        return list;
    }

    /**
     * The watch's languages; the first entry is "follow system", which the watch dialog leaves out.
     */
    public static List<LocalLang> getWatchLocales(Context context) {
        return getAppLocales(context);
    }

    /**
     * Keeps the choice; screens opened after it (HomeActivity is restarted) show the new language.
     */
    public static void changeLanguage(LocalLang localLang) {
        if (localLang == null) return;
        LocalLanguage language = getInstance();
        language.currentId = localLang.getId();
        SharedPreferences sp = language.sp();
        if (sp != null) {
            sp.edit().putInt(KEY_LANG, localLang.getId()).apply();
        }
        Locale.setDefault(getAppLocale());
    }

    /**
     * Watch language number for a locale (null: the system's). A language the watch does not have
     * gives English.
     */
    public static int getWatchLang(Locale locale) {
        LocalLang lang = getInstance().findByLocale(locale);
        return lang == null ? DEFAULT_WATCH_ID : lang.getId();
    }
}
