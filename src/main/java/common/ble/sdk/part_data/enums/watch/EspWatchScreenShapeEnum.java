/*
 * Two screen shapes, with Square at ordinal 0 and Circle at 1.
 */
package common.ble.sdk.part_data.enums.watch;

public enum EspWatchScreenShapeEnum {
    Square,
    Circle
}
