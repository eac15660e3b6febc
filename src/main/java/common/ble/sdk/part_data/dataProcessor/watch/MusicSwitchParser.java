/*
 * Reads and writes the music switch as a single on/off byte, using one shared instance. Reading
 * takes byte 1 of the reply, and writing produces a one-byte payload.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.music.EspWatchMusicSwitch;
import common.ble.sdk.part_data.utils.EspDataUtil;

/**
 * function: 音乐开关 -- 解析器
 * description: 暴露单例给外部，使其自行调用指定模块
 */
class MusicSwitchParser implements BaseEspWatchParser<EspWatchMusicSwitch>,BaseEspWatchPacker<EspWatchMusicSwitch> {
    private static MusicSwitchParser instance = new MusicSwitchParser();
    private MusicSwitchParser(){}
    public static MusicSwitchParser getInstance() {
        return instance;
    }

    /*
    -----------------------Api---------------------------
     */

    @Override
    public EspWatchMusicSwitch parserReadData(byte[] data) {
        EspWatchMusicSwitch bean= new EspWatchMusicSwitch();
        // Only 1 means on; any other value reads as off.
        bean.setEnable(EspDataUtil.byte2IntLR(data[1])==1);
        return bean;
    }

    @Override
    public byte[] packWriteData(EspWatchMusicSwitch bean) {
        byte[] data = new byte[1];
        // Off is written as 0x02, not 0x00, so writes use 1 and 2. When the value is read back,
        // anything but 1 counts as off.
        data[0] = (byte) (bean.isEnable()?0x01:0x02);
        return data;
    }
}
