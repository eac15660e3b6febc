/*
 * Offers battery and user-info parse helpers that take a payload that has already been extracted,
 * and they never throw. Each call builds a new parser, and any exception is logged with its stack
 * trace and gives null.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.esp.EspBattery;
import common.ble.sdk.part_data.data.watch.esp.EspUserInfo;
import common.ble.sdk.part_extra.log.CommonBleLog;

public class EspTypeUserParserUtils {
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
     * Despite its name, this returns user info parsed by EspUserInfoCodec, with type and bytes
     * passed straight to it.
     */
    public static EspUserInfo parserDevInfo(int type, byte[] readData) {
        EspUserInfo espWatchData = null;
        try {
            BaseEspWatchParser<EspUserInfo> baseEspWatchParser = new EspUserInfoCodec();
            espWatchData = baseEspWatchParser.parserData(type, readData);
        } catch (Exception e) {
            CommonBleLog.logAndSave("parserDevInfo->异常 ： " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return espWatchData;
    }
}
