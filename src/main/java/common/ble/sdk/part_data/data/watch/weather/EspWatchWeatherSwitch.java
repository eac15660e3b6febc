/*
 * Holds the weather switch: whether weather is enabled and which temperature unit to use. Both
 * fields default to false until set.
 */
package common.ble.sdk.part_data.data.watch.weather;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspWatchWeatherSwitch extends EspWatchData {
    private boolean enable;
    private boolean unitC;

    public boolean isEnable() {
        return enable;
    }

    /**
     * 摄氏度 or 华摄氏度
     * 摄氏度：true  华摄氏度：false
     */
    public boolean isUnitC() {
        return unitC;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setUnitC(boolean unitC) {
        this.unitC = unitC;
    }
}
