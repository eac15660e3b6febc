/*
 * Wraps a single date-time value held in an int field.
 */
package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspDatetime extends EspWatchData {
    /**
     * 时间	4	日期时间
     */
    public int time;
}
