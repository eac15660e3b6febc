/*
 * Reads and writes the weather sync switch together with the temperature unit through one
 * stateless shared instance. Reading uses bytes 2 and 3 of the received data. Writing produces a
 * 2-byte body in the same order, with enable first and unit second.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.weather.EspWatchWeatherSwitch;
import common.ble.sdk.part_data.utils.EspDataUtil;

// 天气同步开关
class EspWatchWeatherSwitchCodec implements BaseEspWatchParser<EspWatchWeatherSwitch>, BaseEspWatchPacker<EspWatchWeatherSwitch> {

    private static EspWatchWeatherSwitchCodec watchWeatherSwitchCodec = new EspWatchWeatherSwitchCodec();

    private EspWatchWeatherSwitchCodec() {
    }

    public static EspWatchWeatherSwitchCodec getInstance() {
        return watchWeatherSwitchCodec;
    }


    @Override
    public EspWatchWeatherSwitch parserReadData(byte[] readData) {
        EspWatchWeatherSwitch espWatchWeatherSwitch = new EspWatchWeatherSwitch();
        // Only 1 counts as enabled or Celsius; any other value reads as false.
        espWatchWeatherSwitch.setEnable(EspDataUtil.byte2IntLR(readData[2]) == 1);
        espWatchWeatherSwitch.setUnitC(EspDataUtil.byte2IntLR(readData[3]) == 1);
        return espWatchWeatherSwitch;
    }

    @Override
    public byte[] packWriteData(EspWatchWeatherSwitch data) {
        byte[] bytes = new byte[2];
        // The two flags use different encodings: enable is 1 or 2, and the unit is 1 or 0.
        bytes[0] = (byte) (data.isEnable() ? 1 : 2);
        bytes[1] = (byte) (data.isUnitC() ? 1 : 0);
        return bytes;
    }
}
