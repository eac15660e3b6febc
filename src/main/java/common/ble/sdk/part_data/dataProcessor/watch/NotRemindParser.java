/*
 * Reads and writes the do-not-disturb window, which is an enable byte followed by the start and
 * end hour and minute. Unlike the long-sit times, these are plain binary bytes with no BCD
 * conversion. In the read reply the enable flag is at byte 2 and the times are at bytes 3 to 6.
 * The written payload keeps the same order but starts at index 0.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.notRemind.EspWatchNotRemind;
import common.ble.sdk.part_data.utils.EspDataUtil;

/**
 * function: 免打扰 -- 解析器
 * description: 暴露单例给外部，使其自行调用指定模块
 */
class NotRemindParser implements BaseEspWatchParser<EspWatchNotRemind>,BaseEspWatchPacker<EspWatchNotRemind> {
    private static NotRemindParser instance = new NotRemindParser();
    private NotRemindParser(){}
    public static NotRemindParser getInstance() {
        return instance;
    }

    /*
    --------------Api---------------------------
     */

    @Override
    public EspWatchNotRemind parserReadData(byte[] data) {
        EspWatchNotRemind bean = new EspWatchNotRemind();
        // Only 1 enables; any other value gives false.
        bean.setEnable(EspDataUtil.byte2IntLR(data[2])==1);
        bean.setStartHour(EspDataUtil.byte2IntLR(data[3]));
        bean.setStartMinute(EspDataUtil.byte2IntLR(data[4]));
        bean.setEndHour(EspDataUtil.byte2IntLR(data[5]));
        bean.setEndMinute(EspDataUtil.byte2IntLR(data[6]));
        return bean;
    }

    @Override
    public byte[] packWriteData(EspWatchNotRemind bean) {
        byte[] data = new byte[5];
        // On is written as 0x01 and off as 0x02, matching the read check, which accepts only 1.
        data[0]=(byte) (bean.isEnable()?0x01:0x02);
        // Each time field is cast to byte, so only its low 8 bits are written.
        data[1] = (byte) bean.getStartHour();
        data[2] = (byte) bean.getStartMinute();
        data[3] = (byte) bean.getEndHour();
        data[4] = (byte) bean.getEndMinute();
        return data;
    }
}
