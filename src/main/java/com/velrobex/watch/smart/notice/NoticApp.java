/*
 * Maps each notification source known to the notification settings to an Android package name,
 * read with getPkname. Enum constants are single instances, so setPkname changes the name for
 * every user of that constant for the rest of the process.
 */
package com.velrobex.watch.smart.notice;

public enum NoticApp {
    TEL_PHONE("com.android.server.telecom"),
    EMAIL("com.google.android.gm"),
    WX("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    FACEBOOK("com.facebook.orca"),
    TWITTER("com.twitter.android"),
    WHATSAPP("com.whatsapp"),
    LINK("com.linkedin.android"),
    INSTAGRAM("com.instagram"),
    MESSENGER("com.facebook.orca"),
    SNAPCHAT("com.snapchat.android"),
    LINE("jp.naver.line.android"),
    TALK("com.kakao.talk"),
    VIBER("com.viber.voip"),
    SKYPE("com.skype.raider"),
    TELEGRAM("org.telegram.messenger"),
    OTHER("com.others");
    private String pkname;

    NoticApp(String pkname) {
        this.pkname = pkname;
    }

    public String getPkname() {
        return pkname;
    }

    public void setPkname(String pkname) {
        this.pkname = pkname;
    }
}
