/*
 * Pairs a measurement type with an on/off flag to say which measurement to switch on or off.
 */
package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;

public class EspMeasureControl extends EspWatchData {
    /**
     * 测量类型	1
     * 0x01:心率
     * 0x02:血压
     * 0x03:血氧
     * 0x04:体温
     * 0x05:全部
     */
    public EspMeasureTypeEnum measureType;
    /**
     * 是否开启测量
     * 0,关闭;1,开启
     */
    public boolean measureEnable;

    /**
     * Both values are stored as given, and a null type is accepted and prints as null in toString.
     */
    public EspMeasureControl(EspMeasureTypeEnum measureType, boolean measureEnable) {
        this.measureType = measureType;
        this.measureEnable = measureEnable;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EspMeasureControl{");
        sb.append("measureType=").append(measureType);
        sb.append(", measureEnable=").append(measureEnable);
        sb.append('}');
        return sb.toString();
    }
}
