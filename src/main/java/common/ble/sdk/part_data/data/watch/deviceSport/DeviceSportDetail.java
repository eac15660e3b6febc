/*
 * Holds the watch's reply with sport detail data: a flag for whether the data is right and a list
 * of per-sport parts. Both start unset (false and null) until the setters fill them, and toString
 * adds the parent's text after its own.
 */
package common.ble.sdk.part_data.data.watch.deviceSport;

import common.ble.sdk.part_data.data.watch.EspWatchData;

import java.util.List;

public class DeviceSportDetail extends EspWatchData {
    private boolean isRightData;
    /**
     * Stored by reference as given. DeviceSportDetailPart has no toString of its own, so each
     * element prints as the default class-name-and-hash text.
     */
    private List<DeviceSportDetailPart> deviceSportDetailParts;

    public List<DeviceSportDetailPart> getDeviceSportDetailParts() {
        return deviceSportDetailParts;
    }

    public boolean isRightData() {
        return isRightData;
    }

    public void setDeviceSportDetailParts(List<DeviceSportDetailPart> deviceSportDetailParts) {
        this.deviceSportDetailParts = deviceSportDetailParts;
    }

    public void setRightData(boolean rightData) {
        isRightData = rightData;
    }

    @Override
    public String toString() {
        return "DeviceSportDetail{" +
                "isRightData=" + isRightData +
                ", deviceSportDetailParts=" + deviceSportDetailParts +
                "} " + super.toString();
    }
}
