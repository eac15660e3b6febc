/*
 * Holds one timestamp in seconds for a data request; the field starts at 0, the setter stores any
 * long without checks, and toString prints it for logs.
 */
package common.ble.sdk.part_data.data.watch.datetime;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 按时间戳请求数据
 */
public class EspWatchTimestamp extends EspWatchData {
    /**
     * 时间戳，单位秒
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "EspWatchTimestamp{" +
                "timestamp=" + timestamp +
                '}';
    }
}
