/*
 * Reads and writes the on/off state for timed heart-rate collection through one stateless shared
 * instance. The read side looks only at byte 2 of the received data, and the write side produces a
 * single-byte body.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.hr.EspWatchTimingHrSwitch;
import common.ble.sdk.part_data.utils.EspDataUtil;

// 定时心率采集开关
class EspWatchTimingHrSwitchCodec implements BaseEspWatchParser<EspWatchTimingHrSwitch>, BaseEspWatchPacker<EspWatchTimingHrSwitch> {

    private static EspWatchTimingHrSwitchCodec instance = new EspWatchTimingHrSwitchCodec();

    private EspWatchTimingHrSwitchCodec() {
    }

    public static EspWatchTimingHrSwitchCodec getInstance() {
        return instance;
    }


    @Override
    public EspWatchTimingHrSwitch parserReadData(byte[] readData) {
        EspWatchTimingHrSwitch espWatchTimingHrSwitch = new EspWatchTimingHrSwitch();
        // Only the value 1 means enabled; any other byte, including 2 and 0, reads as disabled.
        espWatchTimingHrSwitch.setEnable(EspDataUtil.byte2IntLR(readData[2]) == 1);
        return espWatchTimingHrSwitch;
    }

    @Override
    public byte[] packWriteData(EspWatchTimingHrSwitch data) {
        byte[] bytes = new byte[1];
        // Off is encoded as 2 rather than 0.
        bytes[0] = (byte) (data.isEnable() ? 1 : 2);
        return bytes;
    }
}
