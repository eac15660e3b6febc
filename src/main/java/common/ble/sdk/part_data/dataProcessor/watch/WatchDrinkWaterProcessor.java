/*
 * Converts a drink-water reminder between device bytes and an EspWatchDrinkWater bean through a
 * shared singleton. Both directions use a number, an enable byte, a BCD hour and minute, and a
 * weekday bitmask. The packed 5-byte payload places each field one index lower than where the
 * parser reads it.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.drinkWater.EspWatchDrinkWater;
import common.ble.sdk.part_data.utils.EspDataUtil;

class WatchDrinkWaterProcessor implements BaseEspWatchParser<EspWatchDrinkWater>, BaseEspWatchPacker<EspWatchDrinkWater> {
    private static WatchDrinkWaterProcessor instance = new WatchDrinkWaterProcessor();

    private WatchDrinkWaterProcessor() {
    }

    public static WatchDrinkWaterProcessor getInstance() {
        return instance;
    }

    @Override
    public EspWatchDrinkWater parserReadData(byte[] data) {
        EspWatchDrinkWater bean = new EspWatchDrinkWater();
        int number = EspDataUtil.byte2IntLR(data[1]);
        bean.setNumber(number);

        int enable = EspDataUtil.byte2IntLR(data[2]);
        // Only 2 means enabled, matching the packer, which writes 2 or 0.
        bean.setEnable(enable == 2);

        byte[] timeBytes = new byte[]{data[3], data[4]};
        byte[] time = EspDataUtil.bcdToNumber(timeBytes);
        bean.setHour(time[0]);
        bean.setMinute(time[1]);
        bean.setCycle(parseCycle(EspDataUtil.byte2IntLR(data[5])));
        return bean;
    }

    @Override
    public byte[] packWriteData(EspWatchDrinkWater writeBean) {
        byte[] frame = new byte[5];
        frame[0] = (byte) writeBean.getNumber();

        frame[1] = (byte) (writeBean.isEnable() ? 2 : 0);

        byte[] timeBytes = new byte[]{(byte) writeBean.getHour(), (byte) writeBean.getMinute()};
        byte[] time = EspDataUtil.numberToBCD(timeBytes);
        frame[2] = time[0];
        frame[3] = time[1];

        frame[4] = (byte) packCycle(writeBean.getCycle());
        return frame;
    }


    /**
     * Bit i holds entry i of the array, which needs at least seven entries. Example: entries 0 and
     * 6 set give 0x01 | 0x40 = 0x41.
     */
    private int packCycle(boolean[] b) {
        int result = 0;
        int a1 = b[0] ? 0x1 : 0x0;

        result |= a1;

        int a2 = b[1] ? 0x2 : 0x0;
        result |= a2;

        int a3 = b[2] ? 0x4 : 0x0;
        result |= a3;

        int a4 = b[3] ? 0x8 : 0x0;
        result |= a4;

        int a5 = b[4] ? 0x10 : 0x0;
        result |= a5;

        int a6 = b[5] ? 0x20 : 0x0;
        result |= a6;

        int a7 = b[6] ? 0x40 : 0x0;
        result |= a7;

        return result;
    }

    /**
     * Inverse of packCycle: 0x41 sets the first and seventh flags. Bit 7 and any higher bits are
     * ignored.
     */
    private boolean[] parseCycle(int per) {
        boolean item1 = (per & 0x0001) == 0x0001;
        boolean item2 = (per & 0x0002) == 0x0002;
        boolean item3 = (per & 0x0004) == 0x0004;
        boolean item4 = (per & 0x0008) == 0x0008;
        boolean item5 = (per & 0x0010) == 0x0010;
        boolean item6 = (per & 0x0020) == 0x0020;
        boolean item7 = (per & 0x0040) == 0x0040;
        return new boolean[]{item1, item2, item3, item4, item5, item6, item7};
    }
}
