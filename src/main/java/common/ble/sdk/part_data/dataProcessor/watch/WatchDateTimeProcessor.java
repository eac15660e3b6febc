/*
 * Converts the watch clock time between device bytes and an EspWatchDateTime. The parser reads six
 * one-byte fields from indexes 4 to 9 directly through byte2IntLR, and the packer writes six
 * fields and BCD-encodes them.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.datetime.EspWatchDateTime;
import common.ble.sdk.part_data.utils.EspDataUtil;

class WatchDateTimeProcessor implements BaseEspWatchParser<EspWatchDateTime>, BaseEspWatchPacker<EspWatchDateTime> {
    private static WatchDateTimeProcessor instance = new WatchDateTimeProcessor();

    private WatchDateTimeProcessor() {
    }

    public static WatchDateTimeProcessor getInstance() {
        return instance;
    }

    @Override
    public EspWatchDateTime parserReadData(byte[] data) {
        int year = EspDataUtil.byte2IntLR(data[4]);
        // The year byte is an offset from 2000, so 24 becomes 2024.
        year = year + 2000;
        int month = EspDataUtil.byte2IntLR(data[5]);
        int day = EspDataUtil.byte2IntLR(data[6]);
        int hour = EspDataUtil.byte2IntLR(data[7]);
        int minute = EspDataUtil.byte2IntLR(data[8]);
        int second = EspDataUtil.byte2IntLR(data[9]);
        return new EspWatchDateTime(year, month, day, hour, minute, second);
    }

    @Override
    public byte[] packWriteData(EspWatchDateTime writeBean) {
        byte[] frame = new byte[6];
        // A year above 2000 is rewritten in the caller's bean, so 2024 becomes 24; a second call
        // on the same bean sees 24 and leaves it as is.
        if (writeBean.getYear() > 2000) {
            writeBean.setYear((writeBean.getYear() - 2000));
        }
        frame[0] = (byte) writeBean.getYear();
        frame[1] = (byte) writeBean.getMonth();
        frame[2] = (byte) writeBean.getDay();
        frame[3] = (byte) writeBean.getHour();
        frame[4] = (byte) writeBean.getMinute();
        frame[5] = (byte) writeBean.getSecond();
        return EspDataUtil.numberToBCD(frame);
    }
}
