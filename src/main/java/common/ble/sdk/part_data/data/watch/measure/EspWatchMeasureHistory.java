/*
 * Carries a measurement type together with a list of EspWatchMeasureHistoryPart records, with no
 * checks that the parts match the type.
 */
package common.ble.sdk.part_data.data.watch.measure;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量类型推送历史
 */
public class EspWatchMeasureHistory extends EspWatchData {
    /**
     * 测量类型
     */
    private EspMeasureTypeEnum measureType;          //测量类型

    /**
     * 历史数据列表
     */
    private List<EspWatchMeasureHistoryPart> measureHistoryParts;

    /**
     * Starts with an empty ArrayList, so getMeasureHistoryParts returns an empty list rather than
     * null unless null is later passed to the setter.
     */
    public EspWatchMeasureHistory() {
        measureHistoryParts = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so callers that add to or clear it change this object's
     * contents directly.
     */
    public List<EspWatchMeasureHistoryPart> getMeasureHistoryParts() {
        return measureHistoryParts;
    }

    public EspMeasureTypeEnum getMeasureType() {
        return measureType;
    }

    public void setMeasureHistoryParts(List<EspWatchMeasureHistoryPart> measureHistoryParts) {
        this.measureHistoryParts = measureHistoryParts;
    }

    public void setMeasureType(EspMeasureTypeEnum measureType) {
        this.measureType = measureType;
    }

    /**
     * Prints the type and each part through its own toString; unlike EspWatchFunction it does not
     * include super.toString().
     */
    @Override
    public String toString() {
        return "BtMeasureHistory{" +
                "measureType=" + measureType +
                ", measureHistoryParts=" + measureHistoryParts +
                '}';
    }
}
