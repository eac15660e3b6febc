/*
 * Holds the same pair of battery and device-info parse helpers as the device utility class, each
 * taking a payload that has already been extracted. Each call creates its own parser. Any
 * exception is logged with its stack trace and turned into a null result, so callers must check
 * for null.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.esp.EspBattery;
import common.ble.sdk.part_data.data.watch.esp.EspDeviceInfo;
import common.ble.sdk.part_extra.log.CommonBleLog;

public class EspTypeSettingParserUtils {
    /**
     * The battery parser reads bytes 0 and 1 of readData, so a shorter array ends up as null here.
     */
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
