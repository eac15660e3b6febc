/*
 * Request object naming the sport record to ask for by an int sport type and a long start time,
 * both fixed in the constructor and changeable later through setters.
 */
package common.ble.sdk.part_data.data.watch.deviceSport;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class DeviceSportDetailReq extends EspWatchData {
    private int sportType;
    private long startTime;

    /**
     * There is no no-argument constructor, so both values must be supplied up front.
     */
    public DeviceSportDetailReq(int sportType, long startTime) {
        this.sportType = sportType;
        this.startTime = startTime;
    }

    public int getSportType() {
        return sportType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
