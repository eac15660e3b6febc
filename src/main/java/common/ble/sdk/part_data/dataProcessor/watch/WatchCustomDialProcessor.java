/*
 * Converts custom dial settings between device bytes and an EspWatchCustomDial bean through a
 * shared singleton. The same seven fields appear in the same order both ways: the parser reads
 * them from indexes 2 to 8, and the packer writes them to indexes 0 to 6.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.dial.EspWatchCustomDial;
import common.ble.sdk.part_data.utils.EspDataUtil;

class WatchCustomDialProcessor implements BaseEspWatchParser<EspWatchCustomDial>, BaseEspWatchPacker<EspWatchCustomDial> {
    private static WatchCustomDialProcessor instance = new WatchCustomDialProcessor();

    private WatchCustomDialProcessor() {
    }

    public static WatchCustomDialProcessor getInstance() {
        return instance;
    }

    @Override
    public EspWatchCustomDial parserReadData(byte[] data) {
        EspWatchCustomDial bean = new EspWatchCustomDial();
        int isChangeBg = EspDataUtil.byte2IntLR(data[2]);
        // For both flags read here only exactly 1 means true; the packer writes 1 or 0.
        bean.setChangeBg(isChangeBg == 1);

        int bgType = EspDataUtil.byte2IntLR(data[3]);
        bean.setUseDefaultBg(bgType == 1);

        int theme = EspDataUtil.byte2IntLR(data[4]);
        bean.setTheme(theme);

        int color = EspDataUtil.byte2IntLR(data[5]);
        bean.setColor(color);

        int timePosition = EspDataUtil.byte2IntLR(data[6]);
        bean.setTimePosition(timePosition);

        int top = EspDataUtil.byte2IntLR(data[7]);
        bean.setTimeTop(top);

        int bottom = EspDataUtil.byte2IntLR(data[8]);
        bean.setTimeBottom(bottom);
        return bean;
    }

    @Override
    public byte[] packWriteData(EspWatchCustomDial writeBean) {
        // Theme, color and time values are cast to byte, so only their low 8 bits reach the
        // device.
        byte[] result = new byte[7];
        result[0] = (byte) (writeBean.isChangeBg() ? 1 : 0);
        result[1] = (byte) (writeBean.isUseDefaultBg() ? 1 : 0);
        result[2] = (byte) writeBean.getTheme();
        result[3] = (byte) writeBean.getColor();
        result[4] = (byte) writeBean.getTimePosition();
        result[5] = (byte) writeBean.getTimeTop();
        result[6] = (byte) writeBean.getTimeBottom();
        return result;
    }
}
