/*
 * Plain holder for one sport section: an int sport type and heart-rate data kept as a string,
 * stored unchecked by the setters.
 */
package common.ble.sdk.part_data.data.watch.deviceSport;

public class DeviceSportDetailPart {
    private int sportType;
    private String hrHexList;

    public String getHrHexList() {
        return hrHexList;
    }

    public int getSportType() {
        return sportType;
    }

    public void setHrHexList(String hrHexList) {
        this.hrHexList = hrHexList;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}
