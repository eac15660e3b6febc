/*
 * Reports whether starting a measurement of the given type succeeded.
 */
package common.ble.sdk.part_data.data.watch.measure;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;

public class EspWatchMeasureStartResult extends EspWatchData {

    /**
     * 测量类型
     */
    private EspMeasureTypeEnum measureType;          //测量类型
    /**
     * 是否启动测量成功
     */
    private boolean isSuccess;

    public EspMeasureTypeEnum getMeasureType() {
        return measureType;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setMeasureType(EspMeasureTypeEnum measureType) {
        this.measureType = measureType;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Prints only the type and the success flag, without superclass state.
     */
    @Override
    public String toString() {
        return "BtMeasureStartResult{" +
                "measureType=" + measureType +
                ", isSuccess=" + isSuccess +
                '}';
    }
}
