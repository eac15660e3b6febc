package common.ble.sdk.part_data.data.watch.screenLive;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * Holds a single screen-on duration setting.
 */
public class EspWatchScreenLive extends EspWatchData {
    /**
     * 屏幕点亮时长
     */
    private int screenLiveTime = 15;

    public EspWatchScreenLive() {
    }

    public int getScreenLiveTime() {
        return screenLiveTime;
    }

    public void setScreenLiveTime(int screenLiveTime) {
        this.screenLiveTime = screenLiveTime;
    }
}
