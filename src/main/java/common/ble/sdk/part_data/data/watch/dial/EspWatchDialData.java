/*
 * Carries a list of dial identifiers as strings and the identifier of the current dial, both
 * stored and returned exactly as given.
 */
package common.ble.sdk.part_data.data.watch.dial;

import common.ble.sdk.part_data.data.watch.EspWatchData;

import java.util.List;

public class EspWatchDialData extends EspWatchData {
    /**
     * This stays null until setDialList is called, so readers must handle a null list.
     */
    private List<String> dialList = null;
    private String currentDialNumber;

    public String getCurrentDialNumber() {
        return currentDialNumber;
    }

    public List<String> getDialList() {
        return dialList;
    }

    public void setCurrentDialNumber(String currentDialNumber) {
        this.currentDialNumber = currentDialNumber;
    }

    public void setDialList(List<String> dialList) {
        this.dialList = dialList;
    }
}
