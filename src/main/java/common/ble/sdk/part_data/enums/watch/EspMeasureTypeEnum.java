/*
 * Names the measurement types, with ALL listed first alongside four specific kinds.
 */
package common.ble.sdk.part_data.enums.watch;

public enum EspMeasureTypeEnum {
    ALL,
    HR,
    BP,
    BO,
    TEMP
}
