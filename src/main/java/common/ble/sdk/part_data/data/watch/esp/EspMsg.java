/*
 * Holds one notification: an int category code and its text content.
 */
package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspMsg extends EspWatchData {

    /**
     * 通知类别
     */
    public int type;

    /**
     * 通知内容(UTF-8)
     */
    public String content;

}
