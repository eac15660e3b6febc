/*
 * Converts an alarm clock entry between device bytes and an EspWatchClock bean through a shared
 * singleton. Parsing reads a number, an enable byte, a BCD hour and minute, and seven per-day
 * bytes. Packing writes the same fields into an 11-byte payload in that order, each one index
 * lower than where the parser finds it.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.clock.EspWatchClock;
import common.ble.sdk.part_data.utils.EspDataUtil;

class WatchClockProcessor implements BaseEspWatchParser<EspWatchClock>, BaseEspWatchPacker<EspWatchClock> {
    private static WatchClockProcessor instance = new WatchClockProcessor();

    private WatchClockProcessor() {
    }

    public static WatchClockProcessor getInstance() {
        return instance;
    }

    @Override
    public EspWatchClock parserReadData(byte[] data) {
        EspWatchClock bean = new EspWatchClock();
        int number = EspDataUtil.byte2IntLR(data[1]);
        bean.setNumber(number);

        int enable = EspDataUtil.byte2IntLR(data[2]);
        // Any nonzero enable byte counts as on here, unlike the per-day bytes, which must equal 1.
        bean.setEnable(enable >= 1);

        byte[] timeBytes = new byte[]{data[3], data[4]};
        byte[] time = EspDataUtil.bcdToNumber(timeBytes);
        bean.setHour(time[0]);
        bean.setMinute(time[1]);
        // Needs a response of at least 12 bytes, since the last day flag is at index 11.
        bean.setCycle(parseCycle(new byte[]{data[5], data[6], data[7], data[8], data[9], data[10], data[11]}));
        return bean;
    }

    @Override
    public byte[] packWriteData(EspWatchClock writeBean) {
        byte[] result = new byte[11];
        result[0] = (byte) writeBean.getNumber();
        result[1] = (byte) (writeBean.isEnable() ? 1 : 0);

        byte[] timeBytes = new byte[]{(byte) writeBean.getHour(), (byte) writeBean.getMinute()};
        byte[] times = EspDataUtil.numberToBCD(timeBytes);
        result[2] = times[0];
        result[3] = times[1];

        // The cycle array must hold at least seven entries or this throws
        // ArrayIndexOutOfBoundsException; entry i goes to byte 4 + i.
        boolean[] cycle = writeBean.getCycle();
        result[4] = (byte) (cycle[0] ? 1 : 0);
        result[5] = (byte) (cycle[1] ? 1 : 0);
        result[6] = (byte) (cycle[2] ? 1 : 0);
        result[7] = (byte) (cycle[3] ? 1 : 0);
        result[8] = (byte) (cycle[4] ? 1 : 0);
        result[9] = (byte) (cycle[5] ? 1 : 0);
        result[10] = (byte) (cycle[6] ? 1 : 0);
        return result;
    }

    /**
     * Turns seven day bytes into flags; any value other than 1, including 2, reads as false.
     */
    private boolean[] parseCycle(byte[] b) {
        boolean item1 = EspDataUtil.byte2IntLR(b[0]) == 1;
        boolean item2 = EspDataUtil.byte2IntLR(b[1]) == 1;
        boolean item3 = EspDataUtil.byte2IntLR(b[2]) == 1;
        boolean item4 = EspDataUtil.byte2IntLR(b[3]) == 1;
        boolean item5 = EspDataUtil.byte2IntLR(b[4]) == 1;
        boolean item6 = EspDataUtil.byte2IntLR(b[5]) == 1;
        boolean item7 = EspDataUtil.byte2IntLR(b[6]) == 1;
        return new boolean[]{item1, item2, item3, item4, item5, item6, item7};
    }
}
