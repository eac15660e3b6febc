/*
 * Unwraps one received device frame and passes its payload to the device-info or battery parser.
 * parserData reads the payload length from bytes 1 and 2, the data type from byte 5 and the
 * parameter type from byte 6. It then copies the payload starting at byte 7 and picks a parser by
 * parameter type. Each of the two parser helpers builds a fresh parser per call and turns any
 * exception into a log entry and a null result.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.data.watch.esp.EspBattery;
import common.ble.sdk.part_data.data.watch.esp.EspDeviceInfo;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;

public class EspTypeDeviceParserUtils {

    public static EspWatchData parserData(byte[] readData) {
        if (readData == null || readData.length < 7) {
            return null;
        }
        // The length counts 4 bytes besides the payload, so a value of 6 means 2 payload bytes at
        // indexes 7 and 8, which needs a frame of at least 9 bytes.
        int dataLen = BtCWUtil.byte2IntLR(readData[1], readData[2]);
        int dataType = BtCWUtil.byte2IntLR(readData[5]);
        int paramType = BtCWUtil.byte2IntLR(readData[6]);

        // Rejects lengths that would give a negative payload size or read past the end of the
        // frame.
        if (dataLen < 4 || dataLen - 4 > readData.length - 7) {
            return null;
        }
        byte[] dataPart = new byte[dataLen - 4];
        System.arraycopy(readData, 7, dataPart, 0, dataPart.length);

        EspWatchData espWatchData = null;
        switch (paramType) {
            case 1: // 设备信息
                espWatchData = parserDevInfo(dataType, dataPart);
                break;
            case 2: // 电池信息
                espWatchData = parserBattery(dataType, dataPart);
                break;
            // Parameter types other than 1 and 2 yield null.
            default:
                break;
        }
        return espWatchData;
    }

    public static EspBattery parserBattery(int type, byte[] readData) {
        EspBattery espWatchData = null;
        try {
            BaseEspWatchParser<EspBattery> baseEspWatchParser = new EspBatteryParser();
            // A payload shorter than 2 bytes makes the battery parser throw, and that ends here as
            // null.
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
