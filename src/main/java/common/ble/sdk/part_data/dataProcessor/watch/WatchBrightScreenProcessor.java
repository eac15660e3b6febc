/*
 * Converts the bright-screen setting between device bytes and an EspWatchBrightScreen bean through
 * one shared singleton. Parsing reads an enable byte and a bit-flag byte, and packing writes the
 * same two values as a 2-byte payload.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.brightScreen.EspWatchBrightScreen;
import common.ble.sdk.part_data.utils.EspDataUtil;

class WatchBrightScreenProcessor implements BaseEspWatchParser<EspWatchBrightScreen>, BaseEspWatchPacker<EspWatchBrightScreen> {
    private static WatchBrightScreenProcessor instance = new WatchBrightScreenProcessor();

    private WatchBrightScreenProcessor() {
    }

    public static WatchBrightScreenProcessor getInstance() {
        return instance;
    }

    @Override
    public EspWatchBrightScreen parserReadData(byte[] data) {
        EspWatchBrightScreen bean = new EspWatchBrightScreen();

        // Reading starts at index 2, and only a value of exactly 1 counts as enabled.
        int enable = EspDataUtil.byte2IntLR(data[2]);
        bean.setEnable(enable == 1);

        int flag = EspDataUtil.byte2IntLR(data[3]);
        boolean leftFlag = (flag & 0x01) == 0x01;
        boolean rightFlag = (flag & 0x02) == 0x02;
        boolean brightFlag = (flag & 0x04) == 0x04;
        bean.setLeftFlag(leftFlag);
        bean.setRightFlag(rightFlag);
        bean.setBrightFlag(brightFlag);
        return bean;
    }

    @Override
    public byte[] packWriteData(EspWatchBrightScreen writeBean) {
        byte[] result = new byte[2];
        // Disabled is written as 2, not 0, while parsing treats anything but 1 as disabled.
        // Example: left and bright set gives flags 1 | 4 = 0x05.
        result[0] = (byte) (writeBean.isEnable() ? 1 : 2);

        int flags = writeBean.isLeftFlag() ? 1 : 0;
        int rightFlagInt = writeBean.isRightFlag() ? 2 : 0;
        flags |= rightFlagInt;

        int brightFlagInt = writeBean.isBrightFlag() ? 4 : 0;
        flags |= brightFlagInt;
        result[1] = (byte) flags;
        return result;
    }
}
