/*
 * Saves the home-page switch setting in the default MMKV store under one key, and reads it back as
 * false when nothing was saved.
 */
package com.velrobex.watch.common;

import com.tencent.mmkv.MMKV;

public class PageControlManager {
    public static class AppControl {

        public static boolean isHomePageShowSwitch() {
            return MMKV.defaultMMKV().decodeBool("home_page_show_switch",false);
        }

        public static void setHomePageShowSwitch(boolean isShow){
            MMKV.defaultMMKV().encode("home_page_show_switch",isShow);
        }
    }
}
