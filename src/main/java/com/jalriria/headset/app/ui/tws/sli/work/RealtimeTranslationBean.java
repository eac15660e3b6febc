/*
 * Holds one row of the interpretation list: its side and kind in Type, the text, the end, loading
 * and replay flags, the opus file path used for replay, and a display time.
 */
package com.jalriria.headset.app.ui.tws.sli.work;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RealtimeTranslationBean implements Serializable {
    public Type type;
    public String content;//文本内容
    public boolean isEnd = false;
    public boolean isShowLoading = false;
    public boolean isCanAgainPlay = false;
    /**
     * The time is taken once, when the bean is created, formatted as hours, minutes, seconds and
     * milliseconds.
     */
    public String time = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());//展示时间
    public String opusFilePath;

    public RealtimeTranslationBean(Type type, String content, boolean isEnd) {
        this.type = type;
        this.content = content;
        this.isEnd = isEnd;
    }

    public RealtimeTranslationBean(Type type, String content) {
        this.type = type;
        this.content = content;
        isEnd = false;
    }

    public RealtimeTranslationBean() {
        content = "";
    }

    public enum Type {
        ORI_LEFT,
        ITS_LEFT,
        ORI_RIGHT,
        ITS_RIGHT
    }
}
