/*
 * Two sexes, with MAN at ordinal 0 and WOMAN at 1.
 */
package common.ble.sdk.part_data.enums.watch;

public enum EspWatchSex {
    MAN,
    WOMAN
}
