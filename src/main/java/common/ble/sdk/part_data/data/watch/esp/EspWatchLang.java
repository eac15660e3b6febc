/*
 * Wraps one watch language enum value; it is fixed at construction because the private field has
 * no setter.
 */
package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspWatchLangEnum;

/**
 * 手表设备语言对象
 */
public class EspWatchLang extends EspWatchData {
    private EspWatchLangEnum wristbandLangEnum;

    public EspWatchLang(EspWatchLangEnum wristbandLangEnum) {
        this.wristbandLangEnum = wristbandLangEnum;
    }

    /**
     * This returns the value passed to the constructor, which may be null.
     */
    public EspWatchLangEnum getEspWatchLangEnum() {
        return wristbandLangEnum;
    }
}
