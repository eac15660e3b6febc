/*
 * Carries a single on/off flag for timed heart-rate sampling; a new instance reads false until
 * setEnable is called, and toString shows the flag for logs.
 */
package common.ble.sdk.part_data.data.watch.hr;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 定时心率采集开关
 */
public class EspWatchTimingHrSwitch extends EspWatchData {
    /**
     * 是否开启
     */
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "EspWatchTimingHrSwitch{" +
                "enable=" + enable +
                '}';
    }
}
