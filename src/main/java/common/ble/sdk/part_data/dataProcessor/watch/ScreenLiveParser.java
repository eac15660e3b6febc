/*
 * Reads and writes the screen-on time as a single byte, using one shared instance.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.screenLive.EspWatchScreenLive;
import common.ble.sdk.part_data.utils.EspDataUtil;

/**
 * function: 屏幕常亮 ——> 解析器
 * description: 暴露单例给外部，使其自行调用指定模块
 */
class ScreenLiveParser implements BaseEspWatchPacker<EspWatchScreenLive>, BaseEspWatchParser<EspWatchScreenLive> {
    private static ScreenLiveParser instance = new ScreenLiveParser();

    private ScreenLiveParser() {
    }

    public static ScreenLiveParser getInstance() {
        return instance;
    }

    // -------------------------------Api-------------------------------------------

    @Override
    public byte[] packWriteData(EspWatchScreenLive bean) {
        byte[] data = new byte[1];
        // The cast keeps only the low 8 bits, so values above 255 wrap.
        data[0] = (byte) bean.getScreenLiveTime();
        return data;
    }

    @Override
    public EspWatchScreenLive parserReadData(byte[] data) {
        EspWatchScreenLive bean = new EspWatchScreenLive();
        // The value is read from byte 2 of the reply.
        bean.setScreenLiveTime(EspDataUtil.byte2IntLR(data[2]));
        return bean;
    }
}
