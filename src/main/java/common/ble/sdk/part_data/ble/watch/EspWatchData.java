/*
 * Generic type holding a single public int data-type field.
 */
package common.ble.sdk.part_data.ble.watch;

public class EspWatchData<T> {
    public int dataType;
}
