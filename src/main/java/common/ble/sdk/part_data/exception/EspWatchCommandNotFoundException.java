/*
 * Checked exception that carries only a message string, with no cause.
 */
package common.ble.sdk.part_data.exception;

public class EspWatchCommandNotFoundException extends Exception {
    public EspWatchCommandNotFoundException(String s) {
        super(s);
    }
}
