/*
 * Device-control bean whose control enum is set once in the constructor. It is read back only
 * through the getter, since no setter exists.
 */
package common.ble.sdk.part_data.data.watch.controlCommand;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspWatchControlEnum;

/**
 * 设备控制
 */
public class EspWatchControl extends EspWatchData {

    /**
     * 设备控制
     */
    private EspWatchControlEnum wristbandControlEnum;

    public EspWatchControl(EspWatchControlEnum wristbandControlEnum) {
        this.wristbandControlEnum = wristbandControlEnum;
    }

    public EspWatchControlEnum getEspWatchControlEnum() {
        return wristbandControlEnum;
    }
}
