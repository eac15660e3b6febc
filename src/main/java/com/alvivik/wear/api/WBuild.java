/*
 * Watch build variants, each with a numeric code and a name. The lookups and family checks map a
 * code reported by a device onto these entries.
 */
package com.alvivik.wear.api;

public enum WBuild {

    NONE(0x00, ""),
    W2(0x0b, ""),
    W3(0x0c, ""),
    W4(0x0d, ""),
    W5(0x0e, ""),
    GOLF(0x15, ""),
    HORITECT(0x1F, "HORITECT"),
    FD_FD241(0x35, ""),//241
    FD_FD242(0x36, ""),//242
    FD_FD230(0x37, "");//230

    private int code;
    private String name;

    WBuild(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the first entry whose name equals the argument, else NONE. Several names are empty,
     * so an empty argument matches NONE, which is declared first. "HORITECT" yields HORITECT, and
     * null or any unknown name yields NONE.
     */
    public static WBuild matchName(String name) {
        WBuild build = null;
        WBuild[] builds = WBuild.values();
        for (int i = 0; i < builds.length; i++) {
            if (builds[i].getName().equals(name)) {
                build = builds[i];
                break;
            }
        }
        if (build == null) {
            build = NONE;
        }
        return build;
    }

    /**
     * Linear scan by code, with NONE as the fallback. For example 0x0c gives W3, and 0x99 gives
     * NONE.
     */
    public static WBuild matchCode(int code) {
        WBuild build = null;
        WBuild[] builds = WBuild.values();
        for (int i = 0; i < builds.length; i++) {
            if (builds[i].getCode() == code) {
                build = builds[i];
                break;
            }
        }
        if (build == null) {
            build = NONE;
        }
        return build;
    }

    public static boolean is241Watch(int code) {
        return code == FD_FD241.getCode();
    }

    public static boolean is230Watch(int code) {
        return code == FD_FD230.getCode();
    }

    public static boolean isW4Watch(int code) {
        return code == W4.getCode();
    }

    /**
     * Two codes count as W5: 0x0e (W5) and 0x36 (FD_FD242).
     */
    public static boolean isW5Watch(int code) {
        return code == W5.getCode() || code == FD_FD242.getCode();
    }

    public static boolean isW3Watch(int code) {
        return code == W2.getCode() || code == W3.getCode() || code == GOLF.getCode() || code == HORITECT.getCode();
    }

    /**
     * Returns non-null only for the three FD codes (0x35, 0x36 and 0x37). Any other code gives
     * null.
     */
    public static String getFDCustom(int code) {
        if (FD_FD241.getCode() != code && FD_FD242.getCode() != code && FD_FD230.getCode() != code) return null;
        return "";
    }
}
