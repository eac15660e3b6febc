/*
 * Collects the dial list that the watch sends across several numbered packets. The 15 payload
 * bytes of each packet are appended as hex to a StringBuilder held by the singleton. Packets must
 * therefore arrive in order starting at 1, and one transfer must finish before another starts. The
 * final packet triggers decoding into the current dial and the remaining dial numbers.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.dial.EspWatchDialData;
import common.ble.sdk.part_data.utils.EspDataUtil;

import java.util.ArrayList;
import java.util.List;

class WatchDialDataParser implements BaseEspWatchParser<EspWatchDialData> {
    private static WatchDialDataParser instance = new WatchDialDataParser();

    private WatchDialDataParser() {
    }

    public static WatchDialDataParser getInstance() {
        return instance;
    }

    /**
     * Holds the hex of every packet received so far; it is cleared only when packet 1 arrives.
     */
    private StringBuilder mStringBuilder = new StringBuilder();

    @Override
    public EspWatchDialData parserReadData(byte[] data) {
        //去除包头
        byte[] subBytes = null;
        int totalPackage = EspDataUtil.byte2IntLR(data[1]);
        int currentPackage = EspDataUtil.byte2IntLR(data[2]);
        int dialCount = EspDataUtil.byte2IntLR(data[3]);

        if (currentPackage == 1) {
            mStringBuilder.delete(0, mStringBuilder.length());
        }
        subBytes = new byte[15];
        System.arraycopy(data, 4, subBytes, 0, subBytes.length);

        mStringBuilder.append(EspDataUtil.byte2HexStr(subBytes));
        if (currentPackage == totalPackage) {
            // dialCount does not include the current dial, hence the + 1 entries to decode.
            return parserAllDial(dialCount + 1);
        } else {
            // Null here means more packets are still expected.
            return null;
        }
    }

    private EspWatchDialData parserAllDial(int entryCount) {
        EspWatchDialData bean = new EspWatchDialData();
        List<String> dialNumbers = new ArrayList<>();
        String allData = mStringBuilder.toString();
        // Eight hex characters make one 4-byte entry: two packets give 30 bytes, 60 characters and
        // 7 entries, and the trailing 2 bytes are ignored.
        int realCount = allData.length() / 4 / 2;
        int alreadyCount = 0;
        for (int i = 0; i < realCount; i++) {
            int start = i * 8;
            // each dial number is stored low byte first, so it is reversed
            byte[] oldData = reverseByte(EspDataUtil.hexStr2Byte(allData.substring(start, start + 8)));
            dialNumbers.add(EspDataUtil.byte2HexStr(oldData));
            alreadyCount++;
            if (alreadyCount == entryCount) {
                break;
            }
        }
        // The first decoded entry is the current dial and the rest form the list.
        bean.setCurrentDialNumber(dialNumbers.get(0));
        dialNumbers.remove(0);
        bean.setDialList(dialNumbers);
        return bean;
    }

    private static byte[] reverseByte(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            //高低位转换
            result[i] = data[data.length - i - 1];
        }
        return result;
    }
}
