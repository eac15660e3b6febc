/*
 * Wraps one volume value, fixed through the constructor and exposed as a public field.
 */
package common.ble.sdk.part_data.data.watch.volume;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspWatchVolume extends EspWatchData {
    public EspWatchVolume(int volume) {
        this.volume = volume;
    }

    public int volume;
}
