/*
 * Carries one day index, set at construction and left public so it can be changed later.
 */
package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspDayIndex extends EspWatchData {
    public int dayIndex;

    public EspDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    @Override
    public String toString() {
        // This prints only dayIndex, without the parent's toString.
        final StringBuffer sb = new StringBuffer("EspDayIndex{");
        sb.append("dayIndex=").append(dayIndex);
        sb.append('}');
        return sb.toString();
    }
}
