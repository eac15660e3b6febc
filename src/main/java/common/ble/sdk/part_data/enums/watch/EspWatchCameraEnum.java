/*
 * Names three camera states, with no explicit codes attached to them.
 */
package common.ble.sdk.part_data.enums.watch;

public enum EspWatchCameraEnum {
    StartUp,
    UiLight,
    EndUp
}
