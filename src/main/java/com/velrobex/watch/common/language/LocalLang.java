package com.velrobex.watch.common.language;

import java.io.Serializable;
import java.util.Locale;

/**
 * One selectable language. id is the watch's language number (sent with CMD.SET_LANG); a null
 * locale stands for "follow the phone's system language".
 */
public class LocalLang implements Serializable {
    private final int id;
    private final Locale local;
    private final String disPlayLanguage;
    private final String disPlayZhLanguage;

    public LocalLang(int id, Locale local, String disPlayLanguage, String disPlayZhLanguage) {
        this.id = id;
        this.local = local;
        this.disPlayLanguage = disPlayLanguage;
        this.disPlayZhLanguage = disPlayZhLanguage;
    }

    public int getId() {
        return id;
    }

    public Locale getLocal() {
        return local;
    }

    /**
     * The language's name in itself, e.g. "Deutsch".
     */
    public String getDisPlayLanguage() {
        return disPlayLanguage;
    }

    /**
     * The language's Chinese name, e.g. "德语".
     */
    public String getDisPlayZhLanguage() {
        return disPlayZhLanguage;
    }
}
