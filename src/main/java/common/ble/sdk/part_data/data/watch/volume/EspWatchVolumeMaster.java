package common.ble.sdk.part_data.data.watch.volume;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * Says whether the app or the watch controls volume. The constructor is private, so the two
 * factories below are the only way to build one.
 */
public class EspWatchVolumeMaster extends EspWatchData {
    public int masterType;

    private EspWatchVolumeMaster(int masterType) {
        this.masterType = masterType;
    }

    /**
     * masterOfApp yields masterType 0x01 and masterOfWatch yields 0x00.
     */
    public static EspWatchVolumeMaster masterOfApp() {
        return new EspWatchVolumeMaster(0x01);
    }

    public static EspWatchVolumeMaster masterOfWatch() {
        return new EspWatchVolumeMaster(0x00);
    }
}
