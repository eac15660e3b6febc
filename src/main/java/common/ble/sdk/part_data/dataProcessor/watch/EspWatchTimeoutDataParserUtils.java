/*
 * Gives the extra data for a timed-out watch command; it returns null for every input.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.enums.watch.EspWatchCommandEnum;

public class EspWatchTimeoutDataParserUtils {

    public static Object codeTimeoutExtra(EspWatchCommandEnum commandEnum, byte[] data) {
        return null;
    }

}
