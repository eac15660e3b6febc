/*
 * Product types selectable in BtConfig, of which only one exists.
 */
package common.ble.sdk.part_sdk.enums;

/**
 * @desc: EspWatchProduct
 */
public enum EspWatchProduct
{
    ESP_CAR_KEY_WATCH,
    ;
}
