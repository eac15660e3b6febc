/*
 * Wraps a single advertising name string, which stays null until it is set.
 */
package common.ble.sdk.part_data.data.watch.name;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspWatchAdvName extends EspWatchData{
    private String advName;
    public String getAdvName() {
        return advName;
    }
    public void setAdvName(String advName) {
        this.advName = advName;
    }
}
