/*
 * Offers the same two parse helpers as the frame-unwrapping class, but the caller must pass a
 * payload that has already been extracted. Each call builds a new parser, so nothing is shared
 * between calls. Any exception is written to the log with its stack trace, and the method returns
 * null instead of throwing.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.esp.EspBattery;
import common.ble.sdk.part_data.data.watch.esp.EspDeviceInfo;
import common.ble.sdk.part_extra.log.CommonBleLog;

public class EspTypeDeviceUtils {

    public static EspBattery parserBattery(int type, byte[] readData) {
        EspBattery espWatchData = null;
        try {
            BaseEspWatchParser<EspBattery> baseEspWatchParser = new EspBatteryParser();
            espWatchData = baseEspWatchParser.parserData(type, readData);
        } catch (Exception e) {
            CommonBleLog.logAndSave("parserDevInfo->异常 ： " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return espWatchData;

    }

    /**
     * Returns null both when parsing throws and when the parser itself returns null.
     */
    public static EspDeviceInfo parserDevInfo(int type, byte[] readData) {
        EspDeviceInfo espWatchData = null;
        try {
            BaseEspWatchParser<EspDeviceInfo> baseEspWatchParser = new EspDeviceInfoParser();
            espWatchData = baseEspWatchParser.parserData(type, readData);
        } catch (Exception e) {
            CommonBleLog.logAndSave("parserDevInfo->异常 ： " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return espWatchData;
    }

}
