/*
 * Converts the long-sit reminder setting between bytes and EspWatchLongSit in both directions,
 * using one shared instance. The four times travel as BCD: reading converts bytes 1 to 4 from BCD,
 * and writing converts the hour and minute fields to BCD. The read reply has a leading byte 0 that
 * is skipped, while the written payload starts its fields at index 0. packBits and unpackBits map
 * seven booleans to the bits 0x01 to 0x40 and back.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.longSit.EspWatchLongSit;
import common.ble.sdk.part_data.utils.EspDataUtil;

/**
 * function: 久坐提醒 -- 解析器
 * description: 暴露单例给外部，使其自行调用指定模块
 */
class LongSitParser implements BaseEspWatchParser<EspWatchLongSit>, BaseEspWatchPacker<EspWatchLongSit> {
    private static LongSitParser instance = new LongSitParser();

    private LongSitParser() {
    }

    public static LongSitParser getInstance() {
        return instance;
    }

    /*
    --------------------Api--------------------------
     */

    @Override
    public EspWatchLongSit parserReadData(byte[] data) {
        EspWatchLongSit bean = new EspWatchLongSit();
        // The four BCD bytes are, in order, start hour, start minute, end hour and end minute.
        byte[] time = EspDataUtil.bcdToNumber(new byte[]{
                data[1],
                data[2],
                data[3],
                data[4]
        });
        bean.setStartHour(time[0]);
        bean.setStartMinute(time[1]);
        bean.setEndHour(time[2]);
        bean.setEndMinute(time[3]);
        // Only a value of exactly 1 enables the reminder; any other byte gives false.
        bean.setEnable(EspDataUtil.byte2IntLR(data[5]) == 1);
        bean.setRemindInterval(EspDataUtil.byte2IntLR(data[6]));
        return bean;
    }

    @Override
    public byte[] packWriteData(EspWatchLongSit bean) {
        // Six bytes: four BCD time bytes, then the enable byte, then the interval, with no leading
        // byte.
        byte[] data = new byte[6];
        // Each field is cast to byte before conversion, so only its low 8 bits reach numberToBCD.
        byte[] time = EspDataUtil.numberToBCD(new byte[]{
                (byte) bean.getStartHour(),
                (byte) bean.getStartMinute(),
                (byte) bean.getEndHour(),
                (byte) bean.getEndMinute()
        });
        data[0] = time[0];
        data[1] = time[1];
        data[2] = time[2];
        data[3] = time[3];
        data[4] = (byte) (bean.isEnable() ? 0x01 : 0x00);
        // The cast keeps only the low 8 bits, so an interval of 300 is written as 44.
        data[5] = (byte) bean.getRemindInterval();
        return data;
    }




    /*
    ---------------------Inner--------------------------------------
     */

    private int packBits(boolean[] enable) {
        int result = 0;
        result = result | (enable[0] ? 0x01 : 0x00);
        result = result | (enable[1] ? 0x02 : 0x00);
        result = result | (enable[2] ? 0x04 : 0x00);
        result = result | (enable[3] ? 0x08 : 0x00);
        result = result | (enable[4] ? 0x10 : 0x00);
        result = result | (enable[5] ? 0x20 : 0x00);
        result = result | (enable[6] ? 0x40 : 0x00);
        return result;
    }

    /**
     * Inverse of packBits: only the low seven bits are read, so bit 0x80 and anything higher is
     * ignored.
     */
    private boolean[] unpackBits(int data) {
        boolean[] result = new boolean[7];
        result[0] = (data & 0x01) == 0x01;
        result[1] = (data & 0x02) == 0x02;
        result[2] = (data & 0x04) == 0x04;
        result[3] = (data & 0x08) == 0x08;
        result[4] = (data & 0x10) == 0x10;
        result[5] = (data & 0x20) == 0x20;
        result[6] = (data & 0x40) == 0x40;
        return result;
    }
}
