/*
 * Collects the two packets of a sport summary and merges them into one EspWatchTotalSport. The
 * single shared instance keeps received packets in a list across calls, so packets must arrive in
 * order: a packet with order byte 0 resets the list, and one with order byte 1 triggers the build.
 * Date, distance, sleep time and run steps come from the first packet; sport time, total steps and
 * calories come from the second.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.sport.EspWatchTotalSport;
import common.ble.sdk.part_data.utils.EspDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// 手环同步 运动数据  归属于ESP  有两包数据  只返回全部数据了
class EspWatchTotalSportParser implements BaseEspWatchParser<EspWatchTotalSport> {
    private static EspWatchTotalSportParser instance = new EspWatchTotalSportParser();
    /**
     * Shared by every caller of the singleton; holds raw packets between calls until a build or an
     * order-0 packet clears it.
     */
    private List<byte[]> resultDatas = new ArrayList<>();

    private EspWatchTotalSportParser() {
    }

    public static EspWatchTotalSportParser getInstance() {
        return instance;
    }

    @Override
    public EspWatchTotalSport parserReadData(byte[] readData) {
        // Byte 1 gives the packet's place in the pair; any other order value is only appended and
        // the call returns null.
        int order = EspDataUtil.byte2IntLR(readData[1]);
        if (order == 0) {
            resultDatas.clear();
        }
        resultDatas.add(readData);
        if (order == 1) {
            return buildEspWatchTotalSport();
        }

        // null means the summary is not complete yet.
        return null;
    }

    private EspWatchTotalSport buildEspWatchTotalSport() {
        EspWatchTotalSport espWatchTotalSport = new EspWatchTotalSport();

        // With any count other than two, an EspWatchTotalSport with no fields set is returned and
        // the list is kept until the next order-0 packet clears it.
        if (resultDatas.size() == 2) {
            // 开始解析数据
            byte[] data_first = resultDatas.get(0);

            // The string from byte2HexStr is parsed as a decimal integer, so a hex letter in it
            // makes Integer.valueOf throw NumberFormatException.
            int year = Integer.valueOf(EspDataUtil.byte2HexStr(new byte[]{data_first[3]}));
            int month = Integer.valueOf(EspDataUtil.byte2HexStr(new byte[]{data_first[4]}));
            int day = Integer.valueOf(EspDataUtil.byte2HexStr(new byte[]{data_first[5]}));
            // The two-digit year is offset by 2000, and month and day are zero padded to two
            // digits.
            String date = String.format(Locale.US, "%d-%02d-%02d", year + 2000, month, day);

            int distance = EspDataUtil.byte2IntLR(data_first[6], data_first[7], data_first[8]);
            int sleepTime = EspDataUtil.byte2IntLR(data_first[9], data_first[10]);
            int runStep = EspDataUtil.byte2IntLR(data_first[11], data_first[12], data_first[13]);

            espWatchTotalSport.setDate(date);
            espWatchTotalSport.setDistance(distance);
            espWatchTotalSport.setSleepTime(sleepTime);
            espWatchTotalSport.setRunStep(runStep);

            byte[] data_next = resultDatas.get(1);
            int sportTime = EspDataUtil.byte2IntLR(data_next[6], data_next[7]);
            int totalStep = EspDataUtil.byte2IntLR(data_next[8], data_next[9], data_next[10]);
            int calorie = EspDataUtil.byte2IntLR(data_next[11], data_next[12], data_next[13]);

            espWatchTotalSport.setSportTime(sportTime);
            espWatchTotalSport.setTotalStep(totalStep);
            espWatchTotalSport.setCalorie(calorie);

            // 清理缓存
            resultDatas.clear();
        }
        return espWatchTotalSport;

    }

}
