/*
 * Carries a firmware version as a string, null until set and stored exactly as given; nothing here
 * parses or compares versions, and toString prints it for logs.
 */
package common.ble.sdk.part_data.data.watch.version;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 固件版本号（软件版本特征 0x2A28 的字符串）
 */
public class EspWatchFirmware extends EspWatchData {
    /**
     * 版本号
     */
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "EspWatchFirmware{" +
                "version=" + version +
                '}';
    }
}
