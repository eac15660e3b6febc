package common.ble.sdk.part_data.data.watch.timing;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;

import java.util.List;

/**
 * Holds one day's list of EspWatchTimingPart readings together with the measure type they belong
 * to. The accessor names use EspWatchHealthEnum, but they read and write the wristbandHealthEnum
 * field. The setter stores the given list itself, not a copy, so later changes to that list show
 * up here. toString appends the superclass string after the closing brace.
 */
public class EspWatchTimingData extends EspWatchData {
    private String date;
    private List<EspWatchTimingPart> wristbandTimingParts;
    private EspMeasureTypeEnum wristbandHealthEnum;

    public String getDate() {
        return date;
    }

    public EspMeasureTypeEnum getEspWatchHealthEnum() {
        return wristbandHealthEnum;
    }

    public List<EspWatchTimingPart> getEspWatchTimingParts() {
        return wristbandTimingParts;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEspWatchHealthEnum(EspMeasureTypeEnum wristbandHealthEnum) {
        this.wristbandHealthEnum = wristbandHealthEnum;
    }

    public void setEspWatchTimingParts(List<EspWatchTimingPart> wristbandTimingParts) {
        this.wristbandTimingParts = wristbandTimingParts;
    }

    @Override
    public String toString() {
        return "EspWatchTimingData{" +
                "date='" + date + '\'' +
                ", wristbandTimingParts=" + wristbandTimingParts +
                ", wristbandHealthEnum=" + wristbandHealthEnum +
                "} " + super.toString();
    }
}
