/*
 * Carries one on/off flag for music control; it reads false until setEnable is called, and
 * toString shows it for logs.
 */
package common.ble.sdk.part_data.data.watch.music;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 音乐控制开关
 */
public class EspWatchMusicSwitch extends EspWatchData {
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
        return "EspWatchMusicSwitch{" +
                "enable=" + enable +
                '}';
    }
}
