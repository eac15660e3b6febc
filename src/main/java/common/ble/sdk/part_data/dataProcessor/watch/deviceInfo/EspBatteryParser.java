/*
 * Turns a battery reply payload into an EspBattery, taking the level value from byte 0 and the
 * state from byte 1. parserData passes only the bytes on, so the payload needs at least two bytes.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.esp.EspBattery;
import common.ble.sdk.part_extra.utils.BtCWUtil;

// 电量查询 参数解析
class EspBatteryParser implements BaseEspWatchParser<EspBattery> {
    public EspBatteryParser() {
    }

    @Override
    public EspBattery parserData(int type, byte[] readData) {
        return parseBattery(readData);
    }

    public EspBattery parseBattery(byte[] readData) {
        int value = BtCWUtil.byte2IntLR(readData[0]);
        int state = BtCWUtil.byte2IntLR(readData[1]);

        return new EspBattery(value, state);
    }
}
