/*
 * Declares an empty public class with no fields or methods.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

public class EspTypeMsgPackerUtils {
}
