/*
 * Rebuilds the watch's sleep-segment packets, which arrive one per call, into one
 * EspWatchSleepDetail for each group keyed by byte 3. Packets are buffered in detailMap until a
 * packet's current count equals its total count. At that point buildDetail turns each buffered
 * packet into a timed state point. buildSleepParts then turns consecutive points into durations,
 * and mergeSameState joins neighbours that share a state before the per-state sums are taken. The
 * buffer belongs to the single shared instance and is a plain HashMap with no synchronization.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.sleep.EspWatchSleepDetail;
import common.ble.sdk.part_data.data.watch.sleep.EspWatchSleepPartData;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * function: 睡眠分段 -- 解析器
 * description: 暴露单例给外部，使其自行调用指定模块
 */
class SleepDetailParser implements BaseEspWatchParser<EspWatchSleepDetail> {
    //-----------------------inner params--------------------------
    private static SleepDetailParser instance = new SleepDetailParser();
    /**
     * The key is the byte 3 value as a decimal string, and the value holds that group's packets in
     * arrival order. An entry is removed only when its final packet arrives, so a group whose last
     * packet never comes stays in the map.
     */
    private HashMap<String, List<byte[]>> detailMap = new HashMap<>();

    // ------------------------init--------------------------------
    private SleepDetailParser() {
    }

    public static SleepDetailParser getInstance() {
        return instance;
    }

    //-------------------------Api------------------------------------
    @Override
    public EspWatchSleepDetail parserReadData(byte[] data) {
        EspWatchSleepDetail result = new EspWatchSleepDetail();
        // Header layout: byte 3 is the group, bytes 4 to 5 the total count and bytes 6 to 7 the
        // current count, each combined by byte2IntLR.
        final int week = EspDataUtil.byte2IntLR(data[3]);
        final int totalCount = EspDataUtil.byte2IntLR(data[4], data[5]);
        final int currentCount = EspDataUtil.byte2IntLR(data[6], data[7]);

        String key = "" + week;
        List<byte[]> list;

        // ①如果不包含星期几的key，则直接添加
        if (!detailMap.containsKey(key)) {
            list = new ArrayList<>();
        } else {
            list = detailMap.get(key);
        }

        // ② 添加完刷新数据
        list.add(data);
        // For an existing key this stores the same list again; it only matters for a newly created
        // list.
        detailMap.put(key, list);

        // Completion is an equality test. With a total of 5, packets numbered 1 to 4 return null
        // and the packet numbered 5 triggers the build. A repeated packet is appended again and
        // becomes an extra point.
        if (currentCount == totalCount) {
            CommonBleLog.log("数据接完成，开始处理");
            // The build must run before the removal, because buildDetail reads the packets from
            // the map.
            final EspWatchSleepDetail detailBean = buildDetail(week);
            detailMap.remove(key);
            return detailBean;
        }
        // Null means more packets are needed, so callers must expect it for every packet except
        // the last.
        return null;
    }

    /**
     * 按组封装
     *
     * @param week 当前封装的是第几组
     */
    private EspWatchSleepDetail buildDetail(int week) {
        final String key = "" + week;
        // ①获取指定星期的缓存数据
        if (detailMap.containsKey(key)) {
            List<byte[]> curList = detailMap.get(key);
            if (curList == null || curList.size() <= 0) {
                // 当前星期是空的
                return null;
            }

            // ②构建基本数据
            final EspWatchSleepDetail detailBean = new EspWatchSleepDetail();
            List<EspWatchSleepPartData> rawSleepDataList = new ArrayList<>();
            // These are overwritten on each loop pass, so the detail takes the date of the last
            // buffered packet.
            int year = 0;
            int month = 0;
            int day = 0;
            int sumDeep = 0;        // 深睡时长和
            int sumLight = 0;      // 浅睡时长和
            int sumAwake = 0;     // 清醒时长和

            // ③ 拼接各部分数据
            for (byte[] part : curList) {
                // Byte 8 is a year offset from 2000. Bytes 9 to 13 are month, day, hour, minute
                // and state, one byte each.
                year = EspDataUtil.byte2IntLR(part[8]) + 2000;
                month = EspDataUtil.byte2IntLR(part[9]);
                day = EspDataUtil.byte2IntLR(part[10]);
                int hour = EspDataUtil.byte2IntLR(part[11]);
                int minute = EspDataUtil.byte2IntLR(part[12]);
                int state = EspDataUtil.byte2IntLR(part[13]);

                EspWatchSleepPartData sleepPartData = new EspWatchSleepPartData();
                sleepPartData.setYear(year);
                sleepPartData.setMonth(month);
                sleepPartData.setDay(day);
                sleepPartData.setHour(hour);
                sleepPartData.setMinute(minute);
                sleepPartData.setState(state);
                rawSleepDataList.add(sleepPartData);
            }
            detailBean.setYear(year);
            detailBean.setMonth(month);
            detailBean.setDay(day);

            // ④ 计算出来这些字段 —— 时长,今日时长和(sum...)
            List<EspWatchSleepPartData> finalSleepDataList = buildSleepParts(rawSleepDataList);
            for (EspWatchSleepPartData sleepPartData : finalSleepDataList) {
                int state = sleepPartData.getState();
                // States other than 1, 2 and 3 stay in the list but are added to no sum.
                switch (state) {
                    case 1:
                        // 醒着 --- 0x01
                        sumAwake += sleepPartData.getDuration();
                        break;
                    case 2:
                        // 浅睡 --- 0x02
                        sumLight += sleepPartData.getDuration();
                        break;
                    case 3:
                        // 深睡 --- 0x03
                        sumDeep += sleepPartData.getDuration();
                        break;
                }
            }

            detailBean.setSumDeep(sumDeep);
            detailBean.setSumLight(sumLight);
            detailBean.setSumAwake(sumAwake);
            detailBean.setBtSleepPartDataList(finalSleepDataList);
            return detailBean;
        }
        return null;
    }


    /**
     * function:  做分段的时间的减法
     *
     * @param source 原数据
     */
    private static List<EspWatchSleepPartData> buildSleepParts(List<EspWatchSleepPartData> source) {
        // An empty list gives null. From two points upward, n points produce n minus 1 segments;
        // the last point only marks the end time, and its state is dropped.
        if (source == null || source.size() < 1) {
            return null;
        } else if (source.size() < 2) {
            return source;
        }

        List<EspWatchSleepPartData> result = new ArrayList<>();

        // 这里的<size - 1目的是因为下列代码有跨步调用，source[i+1],必须有个数据前向校验
        for (int i = 0; i < source.size() - 1; i++) {
            final EspWatchSleepPartData current = source.get(i);
            final EspWatchSleepPartData nextStart = source.get(i + 1);

            EspWatchSleepPartData temp = new EspWatchSleepPartData();
            temp.setYear(current.getYear());
            temp.setMonth(current.getMonth());
            temp.setDay(current.getDay());
            temp.setHour(current.getHour());
            temp.setMinute(current.getMinute());
            temp.setState(current.getState());
            // Minutes since midnight of the next point minus those of this point. For example,
            // 23:30 to 00:15 gives 15 minus 1410, which is minus 1395. The day check below adds
            // 1440, giving 45.
            temp.setDuration((nextStart.getHour() * 60 + nextStart.getMinute()) - (current.getHour() * 60 + current.getMinute()));
            if (nextStart.getDay() != current.getDay()) {
                // 这里防止因为跨天导致减法运算为负数
                temp.setDuration(temp.getDuration() + 1440);
            }
            result.add(temp);

        }
        // Merged entries replace the raw segments in the same result list.
        final List<EspWatchSleepPartData> temp2 = mergeSameState(result);
        result.clear();
        result.addAll(temp2);
        return result;
    }

    /**
     * function : 保证返回的数据结构没有相同状态的连续了
     */
    private static List<EspWatchSleepPartData> mergeSameState(List<EspWatchSleepPartData> source) {
        // 少于两条时无可合并
        if (source.size() < 2) {
            return source;
        }
        // Walks neighbouring pairs. A pair with different states keeps the current entry. A pair
        // with the same state becomes one copy that has the first entry's start and the summed
        // duration, and the index skips ahead. One pass can leave equal neighbours, so recursion
        // repeats until a pass merges nothing. Example with states A, A, A and durations 10, 20,
        // 30: the first pass gives A30 and A30, the second gives A60, and the third returns at
        // once.
        List<EspWatchSleepPartData> result = new ArrayList<>();
        for (int i = 0; i < source.size() - 1; i++) {
            final EspWatchSleepPartData curData = source.get(i);
            final EspWatchSleepPartData nextData = source.get(i + 1);

            if (curData.getState() != nextData.getState()) {
                result.add(curData);
                // On the last pair, the next entry is added as well, so the final element is not
                // lost.
                if (i == source.size() - 2) {
                    result.add(nextData);
                }
            } else {
                CommonBleLog.log("睡眠数据有相同状态的，需要合并");
                EspWatchSleepPartData temp = new EspWatchSleepPartData();
                temp.setYear(curData.getYear());
                temp.setMonth(curData.getMonth());
                temp.setDay(curData.getDay());
                temp.setHour(curData.getHour());
                temp.setMinute(curData.getMinute());
                temp.setState(curData.getState());
                temp.setDuration(curData.getDuration() + nextData.getDuration());
                result.add(temp);
                // 每次处理两条数据了，所以前进两步；如果不这样的话，会导致处理多次的情况
                i++;
                if (i == source.size() - 2) {
                    // 合并后只剩最后一条数据，直接加入，避免丢失
                    result.add(source.get(i + 1));
                }
                if (i >= source.size() - 1) {
                    // 处理到最后一个数据时，要注意不再操作下标+1的情况
                    break;
                }
            }
        }
        CommonBleLog.log(source.size() + "/" + result.size());
        // Equal sizes mean this pass merged nothing, which ends the recursion.
        if (source.size() == result.size()) {
            CommonBleLog.log("睡眠数据全程无相同，不需要再次合并");
            return result;
        } else {
            CommonBleLog.log("睡眠数据有相同的，需要合并一下");
            return mergeSameState(result);
        }
    }
}
