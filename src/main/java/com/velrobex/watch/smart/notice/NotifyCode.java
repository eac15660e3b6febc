/*
 * Pairs each notification type with a numeric code and an Android package name, and resolves a
 * code back to its package by scanning the constants; FACEBOOK and MESSENGER carry the same
 * package name.
 */
package com.velrobex.watch.smart.notice;

/**
 * @noinspection unused
 */
public enum NotifyCode {

    PHONE_REMINDER(0, "com.android.server.telecom"),
    SMS_NOTIFICATION(1, "com.android.mms"),
    MAIL(2, "com.google.android.gm"),
    WECHAT(3, "com.tencent.mm"),
    QQ(4, "com.tencent.mobileqq"),

    FACEBOOK(5, "com.facebook.orca"),
    TWITTER(6, "com.twitter.android"),
    WHATSAPP(7, "com.whatsapp"),
    LINKEDLN(8, "com.linkedin.android"),
    INSTAGRAM(9, "com.instagram"),
    MESSENGER(10, "com.facebook.orca"),
    SNAPCHAT(11, "com.snapchat.android"),
    LINE(12, "jp.naver.line.android"),
    KAKAO_TALK(13, "com.kakao.talk"),
    VIBER(14, "com.viber.voip"),
    SKYPE(15, "com.skype.raider"),
    TELEGRAM(16, "org.telegram.messenger"),
    OTHER(17, "com.others"),
    ;


    private int code;
    private String packageName;

    NotifyCode(int code, String packageName) {
        this.code = code;
        this.packageName = packageName;
    }

    public int getCode() {
        return code;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Checks the constants in declaration order and returns the first match's package, so 16 gives
     * the Telegram package; a code outside 0 to 17, such as 18 or -1, returns an empty string,
     * never null.
     */
    public static String getCodePackageName(int code) {
        for (NotifyCode type : NotifyCode.values()) {
            if (type.getCode() == code) {
                return type.getPackageName();
            }
        }
        return "";
    }

}
