/*
 * Assembles the watch's segmented step data from a series of replies. Byte 1 of each reply selects
 * its kind. 0xFF carries only a BCD date and yields a detail holding just that date. 0xF0 carries
 * a count in byte 2, and a count of 0 yields an empty detail. Any other value marks a data packet
 * whose bytes 1 to 3 are a BCD date. Data packets are buffered per date string until index plus 1
 * equals the count. Then buildDetail turns each packet into one 15-minute slot and sums steps,
 * distance and calories.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.step.EspWatchStepDetail;
import common.ble.sdk.part_data.data.watch.step.EspWatchStepPartData;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * function:分段计步 -- 解析器
 * description: 暴露单例给外部，使其自行调用指定模块
 */
class StepDetailParser implements BaseEspWatchParser<EspWatchStepDetail> {
    private static StepDetailParser instance = new StepDetailParser();

    private StepDetailParser() {
    }

    public static StepDetailParser getInstance() {
        return instance;
    }

    /*
    --------------------Inner----------------------------
     */

    private HashMap<String, List<byte[]>> detailMap = new HashMap<>();
    /**
     * Holds the count from the latest 0xF0 reply and stays -1 until one arrives.
     */
    private int annotationCount = -1;

    /*
    ---------------------Api--------------------------------
     */

    @Override
    public EspWatchStepDetail parserReadData(byte[] data) {
        CommonBleLog.logAndSave("解析分段计步数据 = " + EspDataUtil.byte2HexStr(data));
        final int head = BtCWUtil.byte2IntLR(data[1]);
        if (head == 0xFF) {
            // BCD bytes 2 to 4 become year offset, month and day. They are formatted as
            // year-month-day with Locale.US so the digits stay ASCII whatever the default locale.
            byte[] tempDate = EspDataUtil.bcdToNumber(new byte[]{
                    data[2],
                    data[3],
                    data[4]
            });
            final String date = String.format(Locale.US,
                    "%d-%02d-%02d",
                    EspDataUtil.byte2IntLR(tempDate[0]) + 2000,
                    EspDataUtil.byte2IntLR(tempDate[1]),
                    EspDataUtil.byte2IntLR(tempDate[2]));
            EspWatchStepDetail detail = new EspWatchStepDetail();
            detail.setDate(date);
            return detail;
        } else if (head == 0xF0) {
            annotationCount = EspDataUtil.byte2IntLR(data[2]);
            if (annotationCount == 0) {
                return new EspWatchStepDetail();
            }
            // A nonzero count returns null, because the data packets are still to come.
            return null;
        } else {
            final byte[] tempDate = EspDataUtil.bcdToNumber(new byte[]{
                    data[1],
                    data[2],
                    data[3]
            });
            final String date = String.format(Locale.US,
                    "%d-%02d-%02d",
                    EspDataUtil.byte2IntLR(tempDate[0]) + 2000,
                    EspDataUtil.byte2IntLR(tempDate[1]),
                    EspDataUtil.byte2IntLR(tempDate[2]));
            CommonBleLog.log("分段计步的年月日 = " + date);
            // Byte 4 is a zero-based index and byte 5 the packet count, so with a count of 3 the
            // packet with index 2 completes the date.
            final int packageIndex = EspDataUtil.byte2IntLR(data[4]);
            final int packageCount = EspDataUtil.byte2IntLR(data[5]);
            final int stepType = EspDataUtil.byte2IntLR(data[6]);
            List<byte[]> curList;
            // Keying by the formatted date keeps packets for different days in separate lists.
            if (detailMap.containsKey(date)) {
                curList = detailMap.get(date);
            } else {
                curList = new ArrayList<byte[]>();
            }
            curList.add(data);
            detailMap.put(date, curList);

            if (packageIndex + 1 == packageCount) {
                // 数据接完成
                CommonBleLog.log("数据接完成，开始处理");
                final EspWatchStepDetail detailBean = buildDetail(date);
                // The entry is dropped after the build, so a later series for the same date starts
                // from an empty list.
                detailMap.remove(date);
                CommonBleLog.log("分段计步数据:" + detailBean.toString());
                return detailBean;
            } else {
                return null;
            }
        }
    }

    /**
     * 按日期封装
     *
     * @param date 当前封装的日期
     */
    private EspWatchStepDetail buildDetail(String date) {
        if (detailMap.containsKey(date)) {
            final List<byte[]> curList = detailMap.get(date);
            if (curList == null || curList.size() <= 0) {
                // 当前日期是空的
                return null;
            }
            final EspWatchStepDetail detailBean = new EspWatchStepDetail();
            detailBean.setDate(date);
            int sumStep = 0, sumDistance = 0, sumCal = 0;
            List<EspWatchStepPartData> detailList = new ArrayList<>();
            for (byte[] part : curList) {
                // 每个时段为15分钟
                final String descDate = String.format(Locale.US, "%s %02d:%02d:00", date, EspDataUtil.byte2IntLR(part[6]) * 15 / 60, EspDataUtil.byte2IntLR(part[6]) * 15 % 60);
                // These two-byte fields use byte2IntRL, the other byte-order helper. Bytes 7 to 8
                // hold run steps, 9 to 10 distance, 11 to 12 steps and 13 to 14 calories.
                final int descRunStep = EspDataUtil.byte2IntRL(part[7], part[8]);
                final int descDistance = EspDataUtil.byte2IntRL(part[9], part[10]);
                final int descStep = EspDataUtil.byte2IntRL(part[11], part[12]);
                final int descCal = EspDataUtil.byte2IntRL(part[13], part[14]);
                EspWatchStepPartData stepPartData = new EspWatchStepPartData();
                stepPartData.setDate(descDate);
                stepPartData.setRunStep(descRunStep);
                stepPartData.setStep(descStep);
                stepPartData.setDistance(descDistance);
                stepPartData.setCalorie(descCal);
                detailList.add(stepPartData);
                // Run steps are stored per slot but are not added to any of the three sums.
                sumStep += descStep;
                sumDistance += descDistance;
                sumCal += descCal;
            }
            detailBean.setStepSum(sumStep);
            detailBean.setDistanceSum(sumDistance);
            detailBean.setCalorieSum(sumCal);
            detailBean.setMinuteDetails(detailList);
            return detailBean;
        }
        return null;
    }
}
