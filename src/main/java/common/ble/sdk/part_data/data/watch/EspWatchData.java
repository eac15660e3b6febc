/*
 * Base bean for wristband data. It is serializable through EspData and tags each instance with the
 * command enum it belongs to, which subclasses set and read through the inherited accessors.
 */
package common.ble.sdk.part_data.data.watch;

import common.ble.sdk.part_data.data.EspData;
import common.ble.sdk.part_data.enums.watch.EspWatchCommandEnum;

/**
 * 手环数据 基类
 */
public class EspWatchData extends EspData {

    /**
     * 指令类型
     */
    private EspWatchCommandEnum wristbandCommandEnum;

    public EspWatchCommandEnum getEspWatchCommandEnum() {
        return wristbandCommandEnum;
    }

    public void setEspWatchCommandEnum(EspWatchCommandEnum wristbandCommandEnum) {
        this.wristbandCommandEnum = wristbandCommandEnum;
    }

    /**
     * Prints only the command enum followed by a trailing space, so an unset instance prints
     * "EspWatchData{null} ".
     */
    @Override
    public String toString() {
        return "EspWatchData{" +
                wristbandCommandEnum +
                '}'
                + " ";
    }
}
