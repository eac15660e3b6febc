/*
 * Holds a batch of sport session records from the watch: a count and a list of DeviceSportPart
 * entries, both set by callers. toString adds the parent's text after its own fields.
 */
package common.ble.sdk.part_data.data.watch.deviceSport;

import common.ble.sdk.part_data.data.watch.EspWatchData;

import java.util.List;

public class EspWatchDeviceSportData extends EspWatchData {
    /**
     * Kept apart from the list: nothing here keeps dataCount equal to the list's size.
     */
    private int dataCount;
    /**
     * Null until setDeviceSportPartList is called. The list is stored and returned by reference,
     * with no copy made.
     */
    private List<DeviceSportPart> deviceSportPartList = null;

    public int getDataCount() {
        return dataCount;
    }

    public List<DeviceSportPart> getDeviceSportPartList() {
        return deviceSportPartList;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setDeviceSportPartList(List<DeviceSportPart> deviceSportPartList) {
        this.deviceSportPartList = deviceSportPartList;
    }

    @Override
    public String toString() {
        return "EspWatchDeviceSportData{" +
                "dataCount=" + dataCount +
                ", deviceSportPartList=" + deviceSportPartList +
                "} " + super.toString();
    }
}
