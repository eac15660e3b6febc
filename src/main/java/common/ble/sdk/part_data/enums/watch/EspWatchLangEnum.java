/*
 * Lists sixteen language choices; with no explicit codes, reordering them changes every later
 * ordinal.
 */
package common.ble.sdk.part_data.enums.watch;

public enum EspWatchLangEnum {
    LANG_EN,
    LANG_CN,
    LANG_RU,
    LANG_ES,
    LANG_IT,
    LANG_PT,
    LANG_NL,
    LANG_TR,
    LANG_VI,
    LANG_IW,
    LANG_TH,
    LANG_AR,
    LANG_MS,
    LANG_MY,
    LANG_FA,
    LANG_CN_HK_TW
}
