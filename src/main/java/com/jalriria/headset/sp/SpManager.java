/*
 * Persists headset, app, voice and account settings as key-value pairs in the default MMKV
 * instance. Each getter/setter pair uses one fixed key, or a key built from its argument. Getters
 * return null, 0 or a named default when nothing is stored.
 */
package com.jalriria.headset.sp;

import com.jalriria.headset.log.Logger;
import com.tencent.mmkv.MMKV;

public class SpManager {
    public static class Headset {
        /**
         * Returns null until an address has been saved; the OTA manager filters replies against
         * this value.
         */
        public static String getTWSMac() {
            return MMKV.defaultMMKV().decodeString("tws_mac", null);
        }
        public static void setTWSMac(String mac) {
            MMKV.defaultMMKV().encode("tws_mac", mac);
        }

        public static String getTWSName() {
            return MMKV.defaultMMKV().decodeString("tws_name", null);
        }
        public static void setTWSName(String name) {
            MMKV.defaultMMKV().encode("tws_name", name);
        }

        public static String getLeftMac() {
            return MMKV.defaultMMKV().decodeString("left_mac", null);
        }
        public static void setLeftMac(String mac) {
            MMKV.defaultMMKV().encode("left_mac", mac);
        }

        public static String getRightMac() {
            return MMKV.defaultMMKV().decodeString("right_mac", null);
        }
        public static void setRightMac(String mac) {
            MMKV.defaultMMKV().encode("right_mac", mac);
        }

        public static String getSNCode() {
            return MMKV.defaultMMKV().decodeString("sn_code", null);
        }
        public static void setSNCode(String code) {
            MMKV.defaultMMKV().encode("sn_code", code);
        }

        public static String getDEVCode() {
            return MMKV.defaultMMKV().decodeString("dev_code", null);
        }
        public static void setDEVCode(String code) {
            MMKV.defaultMMKV().encode("dev_code", code);
        }

        /**
         * The key is per device with colons removed, so "AA:BB:CC" maps to "dev_bt_mac_AABBCC";
         * `ffaMac` must be non-null.
         */
        public static String getBTMac(String ffaMac) {
            return MMKV.defaultMMKV().decodeString("dev_bt_mac_" + ffaMac.replace(":", ""), null);
        }
        public static void setBTMac(String ffaMac, String btMac) {
            MMKV.defaultMMKV().encode("dev_bt_mac_" + ffaMac.replace(":", ""), btMac);
        }

        public static String getHardware() {
            return MMKV.defaultMMKV().decodeString("dev_hardware_version", null);
        }
        public static void setHardware(String hardwareVersion) {
            MMKV.defaultMMKV().encode("dev_hardware_version", hardwareVersion);
        }

        public static String getSoftVersion() {
            return MMKV.defaultMMKV().decodeString("dev_software_version", null);
        }
        public static void setSoftVersion(String softVersion) {
            MMKV.defaultMMKV().encode("dev_software_version", softVersion);
        }

        /**
         * An instance method, unlike the static members, so it needs a `Headset` object. It passes
         * null to six setters and leaves `tws_name`, `dev_code` and the per-device `dev_bt_mac_`
         * entries as they are.
         */
        public void clear() {
            setTWSMac(null);
            setLeftMac(null);
            setRightMac(null);
            setSNCode(null);
            setHardware(null);
            setSoftVersion(null);
        }
    }

    /**
     * app 管理保存一些数据
     */
    public static class AppControl {
        /**
         * Returns 0 when never set.
         */
        public static int getHomePageType() {
            return MMKV.defaultMMKV().decodeInt("home_page_type", 0);
        }
        public static void setHomePageType(int type) {
            MMKV.defaultMMKV().encode("home_page_type", type);
        }
    }

    public static class IFlytek {
        /**
         * Returns 0 when never set; the setter logs each new code before storing it.
         */
        public static int getLang() {
            return MMKV.defaultMMKV().decodeInt("iflytek_lang", 0);
        }
        public static void setLang(int code) {
            Logger.log(code+"");
            MMKV.defaultMMKV().encode("iflytek_lang", code);
        }

        /**
         * Uses one key per language code; code 3 reads "iflytek_3_voice_para". Falls back to
         * "aisxping" when unset.
         */
        public static String getLangVoicePara(int code) {
            return MMKV.defaultMMKV().decodeString("iflytek_" + code + "_voice_para", "aisxping");
        }
        public static void setLangVoicePara(int code, String voicePara) {
            MMKV.defaultMMKV().encode("iflytek_" + code + "_voice_para", voicePara);
        }

        /**
         * Uses per-code keys like the voice parameter, with 0 as the default.
         */
        public static int getLangVoiceName(int code) {
            return MMKV.defaultMMKV().decodeInt("iflytek_" + code + "_voice_name", 0);
        }
        public static void setLangVoiceName(int code, int voiceName) {
            MMKV.defaultMMKV().encode("iflytek_" + code + "_voice_name", voiceName);
        }

        /**
         * A single key with no language code in it, separate from the per-code entries; defaults
         * to "xiaoyan".
         */
        public static String getVoiceRule() {
            return MMKV.defaultMMKV().decodeString("iflytek_voice_para", "xiaoyan");
        }
        public static void setVoiceRule(String rule) {
            MMKV.defaultMMKV().encode("iflytek_voice_para", rule);
        }
    }

    public static class Account {
        /**
         * The flag is stored exactly as given, and `isNotRegAccount` returns false when it was
         * never written.
         */
        public static void setNotRegAccount(boolean isNotRegAccount) {
            MMKV.defaultMMKV().encode("account_is_reg", isNotRegAccount);
        }
        public static boolean isNotRegAccount() {
            return MMKV.defaultMMKV().decodeBool("account_is_reg", false);
        }
    }
}
