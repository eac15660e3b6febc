/*
 * Holds the watch's current name as a string; it is null until set, the setter keeps the caller's
 * string, and toString prints a null name as "null".
 */
package common.ble.sdk.part_data.data.watch.name;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 手表实时名称
 */
public class EspWatchRealName extends EspWatchData {
    /**
     * 名称
     */
    private String realName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        return "EspWatchRealName{" +
                "realName=" + realName +
                '}';
    }
}
