/*
 * Uploads health history, sport records and sleep items collected from the watch to the server
 * through the NineSDK health API. The batch entry postHistoryDatas sorts history entries by
 * measurement type into seven buckets and uploads them one request at a time in a fixed order.
 * Each request starts from the previous one's callback. The shared static lists requestFlag and
 * requestNeedFlag record which types have ended, and checkFinish fires the single static
 * TmpNotifyCallback once every needed type is marked. The sport, sleep and single-item methods
 * post without callbacks and never touch these flags.
 */
package com.velrobex.watch.smart.net;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.LogUtil;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.model.data.HistoryData;
import com.velrobex.watch.smart.model.data.SportData;
import com.velrobex.watch.smart.model.data.SportValue;
import com.velrobex.watch.smart.model.data.ValueItem;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.sport.RecordValue;
import com.bralelio.net.model.sport.SportParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

/**
 * 同步服务器历史数据使用
 */
public class HistoryPostUtil {
    /**
     * Types whose upload has ended, whether it succeeded, failed or had nothing to send; filled by
     * the private postHistoryDatas and cleared by initNeedFlag.
     */
    public static List<Integer> requestFlag = new ArrayList<>();//用于标记各类型是否都请求完成了数据 然后再去刷新数据
    /**
     * Types that must all appear in requestFlag before the finish callback fires; set to 0, 1, 2,
     * 3, 4, 6, 5 by initNeedFlag.
     */
    public static List<Integer> requestNeedFlag = new ArrayList<>();//一个是否需要等待回来的参数集合
    /**
     * Only one listener is held: each setTmpNotifyCallback call replaces the previous one, and
     * null turns notification off.
     */
    private static TmpNotifyCallback tmpNotifyCallback = null;

    public static void setTmpNotifyCallback(TmpNotifyCallback tmpNotifyCallback) {
        HistoryPostUtil.tmpNotifyCallback = tmpNotifyCallback;
    }

    /**
     * The flags are reset first, so even a null or empty list starts from a clean state and
     * reports finish at once through the callback. Entries whose type is outside 0–6 fall into no
     * bucket and are dropped, and several entries of one type are merged into one bucket.
     */
    public static void postHistoryDatas(List<HistoryData> healthList) {
        initNeedFlag();
        if (healthList == null || healthList.size() == 0) {
            if (tmpNotifyCallback != null) {
                tmpNotifyCallback.onPostFinish();
            }
            return;
        }
        List<HealthValue> list0 = new ArrayList<>();
        List<HealthValue> list1 = new ArrayList<>();
        List<HealthValue> list2 = new ArrayList<>();
        List<HealthValue> list3 = new ArrayList<>();
        List<HealthValue> list4 = new ArrayList<>();
        List<HealthValue> list6 = new ArrayList<>();
        List<HealthValue> list5 = new ArrayList<>();
        int size = healthList.size();
        for (int i = 0; i < size; i++) {
            HistoryData healthData = healthList.get(i);
            if (healthData.getType() == 0) {
                list0.addAll(formatHealthDatas(healthData));
            }
            if (1 == healthData.getType()) {
                list1.addAll(formatHealthDatas(healthData));
            }
            if (2 == healthData.getType()) {
                list2.addAll(formatHealthDatas(healthData));
            }
            if (3 == healthData.getType()) {
                list3.addAll(formatHealthDatas(healthData));
            }
            if (4 == healthData.getType()) {
                list4.addAll(formatHealthDatas(healthData));
            }
            if (6 == healthData.getType()) {
                list6.addAll(formatHealthDatas(healthData));
            }
            if (5 == healthData.getType()) {
                list5.addAll(formatHealthDatas(healthData));
            }
        }

        // Each continuation runs only after the previous request calls back, so types go out in
        // the order 0, 1, 2, 3, 4, 6, 5. Type 5 passes null because nothing follows it. A type
        // with an empty bucket completes synchronously and moves straight on to the next.
        postHistoryDatas(0, list0, () -> {
            postHistoryDatas(1, list1, () -> {
                postHistoryDatas(2, list2, () -> {
                    postHistoryDatas(3, list3, () -> {
                        postHistoryDatas(4, list4, () -> {
                            postHistoryDatas(6, list6, () -> {
                                postHistoryDatas(5, list5, null);
                            });
                        });
                    });
                });
            });
        });
    }

    /**
     * requestFlag is emptied so that marks from an earlier batch cannot satisfy the check for this
     * one.
     */
    private static void initNeedFlag() {
        requestFlag.clear();
        requestNeedFlag.clear();
        requestNeedFlag.add(0);
        requestNeedFlag.add(1);
        requestNeedFlag.add(2);
        requestNeedFlag.add(3);
        requestNeedFlag.add(4);
        requestNeedFlag.add(6);
        requestNeedFlag.add(5);
    }

    /**
     * Sends one type's values, or, for an empty list, skips the network call and marks the type
     * done right away. Success and failure are handled alike: the type is marked, checkFinish
     * runs, then the next link of the chain runs, so one failing type does not stop the rest.
     */
    private static void postHistoryDatas(int measuretype, List<HealthValue> healthValueList, Runnable runnable) {
        //同步历史数据（app端数据上传到服务器）
        NpLog.logAndSave(measuretype + " , Data-同步历史数据（app端数据上传到服务器） = " + new Gson().toJson(healthValueList));
        HealthParams healthParams = new HealthParams();
        healthParams.setMeasuretype(measuretype);
        // The unit field is filled with the same number as the measurement type.
        healthParams.setUnit(measuretype);
        // With no device connected, the mac is sent as an empty string.
        healthParams.setMac(WearKitAPI.getWatchApi().getWearDevice() == null ? "" : WearKitAPI.getWatchApi().getWearDevice().getAddress());
        healthParams.setList(healthValueList);
        if (healthValueList.size() == 0) {
            requestFlag.add(measuretype);
            checkFinish();
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        NineSDK.health().postHealth(healthParams, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                NpLog.logAndSave("Data-同步历史数据（app端数据上传到服务器" + "[" + measuretype + "]）请求成功");
                requestFlag.add(measuretype);
                checkFinish();
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFailed(int errCode, Throwable throwable) {
                NpLog.logAndSave("Data-同步历史数据（app端数据上传到服务器" + "[" + measuretype + "]）请求异常 - " + errCode);
                requestFlag.add(measuretype);
                checkFinish();
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 全部数据上传完了 通知刷新
     */
    static void checkFinish() {
        // containsAll ignores order and duplicates, so the check passes once each of the seven
        // types has been added at least once. In a batch that happens when type 5, the last in the
        // chain, is marked.
        NpLog.logAndSave("Data-requestFlag = " + new Gson().toJson(requestFlag));
        NpLog.logAndSave("Data-requestNeedFlag = " + new Gson().toJson(requestNeedFlag));
        if (requestFlag.containsAll(requestNeedFlag)) {
            NpLog.logAndSave("Data-数据同步完成了，通知首页去刷新");
            if (tmpNotifyCallback != null) {
                tmpNotifyCallback.onPostFinish();
            }
        }
    }

    /**
     * Flattens the recs of every SportData into one RecordValue list, skipping null entries and
     * entries without records. Each record is tagged with the connected watch's name, or an empty
     * name if none is connected. Everything goes in a single request with no callback, and nothing
     * is sent when no record remains.
     */
    public static void postSportDatas(List<SportData> sportDataList) {
        if (sportDataList == null || sportDataList.size() == 0) {
            return;
        }
        WearDevice wearDevice = WearKitAPI.getWatchApi().getWearDevice();
        String watchName = wearDevice == null ? "" : wearDevice.getName();
        SportParams sportParams = new SportParams();
        List<RecordValue> list = new ArrayList<>();
        int size = sportDataList.size();
        for (int i = 0; i < size; i++) {
            SportData sportData = sportDataList.get(i);
            List<SportValue> sportValues = sportData == null ? null : sportData.getRecs();
            if (sportData == null || sportValues == null || sportValues.size() == 0) {//没有计步和没有运动数据
                continue;
            }
            for (int j = 0; j < sportValues.size(); j++) {
                SportValue item = sportValues.get(j);
                if (item == null) {
                    continue;
                }
                RecordValue recordValue = formatRecordValues(item);
                recordValue.setWatchname(watchName);
                list.add(recordValue);
            }
        }
        sportParams.setList(list);
        if (list.size() == 0) {
            return;
        }
        LogUtil.logI("HistoryPostUtil postSportDatas", new Gson().toJson(sportParams));
        NineSDK.health().postSport(sportParams, null);
    }

    /**
     * Sleep items are forwarded unchanged in one request without a callback; null or empty input
     * sends nothing.
     */
    public static void postSleepDatas(List<SleepItem> items) {
        if (items != null && items.size() != 0) {
            NineSDK.health().postSleepDatas(items, null);
        }
    }

    /**
     * 格式化历史数据 成上传到服务器的HealthValue对象
     */
    private static List<HealthValue> formatHealthDatas(HistoryData healthData) {
        // Turns each ValueItem's time and value strings into a HealthValue. Items are skipped one
        // by one if they are null, if their time string is not numeric or equals 0, or if their
        // value string is not numeric, so one bad item does not drop the others. For example, time
        // "125" and value "72.5" become HealthValue(125, 72.5f), while time "0" is left out. A
        // null data list gives an empty result.
        List<HealthValue> healthValueList = new ArrayList<>();
        List<ValueItem> list = healthData.getDatas();
        if (list == null) {
            return healthValueList;
        }
        for (ValueItem valueItem : list) {
            if (valueItem == null) {
                continue;
            }
            long time;
            try {
                time = Long.parseLong(valueItem.getTime());
            } catch (NumberFormatException e) {
                continue;
            }
            if (time == 0) {
                continue;
            }
            float values;
            try {
                values = Float.parseFloat(valueItem.getValue());
            } catch (NumberFormatException e) {
                continue;
            }
            healthValueList.add(new HealthValue(time, values));
        }
        return healthValueList;
    }

    /**
     * 手表回调的数据 格式化成服务器上传的运动数据对象
     */
    public static RecordValue formatRecordValues(SportValue sportValue) {
        // Copies the watch record's fields into the server record one by one. The argument must be
        // non-null; both callers here skip null entries before calling.
        RecordValue value = new RecordValue();
        value.setAverageheart(sportValue.getHr());
        value.setCalorie(sportValue.getCa());
        value.setDistance(sportValue.getDi());
        value.setEndtimestamp(sportValue.getSp());
        // Goal completion is narrowed to int by the cast.
        value.setGoalcompletion((int) sportValue.getPg());
        // The location, heart-rate and pace series are always sent as empty lists from here.
        value.setLocaltions(new ArrayList<>());
        value.setHearts(new ArrayList<>());
        value.setPaces(new ArrayList<>());
        value.setStarttimestamp(sportValue.getSt());
        value.setStep(sportValue.getStp());
        value.setTarget(sportValue.getTg());
        value.setTargettype(sportValue.getTgt());
        value.setTraindurartion(sportValue.getDu());
        value.setTraintype(sportValue.getTy());
        value.setSource(sportValue.getSrc());

        value.setLevel(sportValue.getTi());
        value.setSubclass(sportValue.getBt());
        // Altitude is sent in string form, built by concatenating with an empty string.
        value.setAlt(sportValue.getAlt() + "");
        value.setCir(sportValue.getCir());
        value.setActualtime(sportValue.getRsd());
        value.setAvgpace(sportValue.getApc());
        value.setAvgstrokerate(sportValue.getAsf());
        value.setAvgswolf(sportValue.getAs());
        value.setCadence(sportValue.getCdc());
        value.setMaxpace(sportValue.getFpc());
        value.setMaxstrokerate(sportValue.getHsf());
        value.setMinpace(sportValue.getSpc());
        value.setStride(sportValue.getStd());
        value.setStrokecount(sportValue.getTs());
        value.setSwimmingposture(sportValue.getSwt());
        value.setTrips(sportValue.getTsl());
        return value;
    }

    /**
     * Posts each HistoryData of the bundle separately, one request per entry, with no completion
     * tracking.
     */
    public static void postHistory(HistoryAllData healthData) {
        for (HistoryData item : healthData.getHistoryDatas()) {
            postHistory(item);
        }
    }

    /**
     * Unlike the batch path, this keeps entries whose time is 0 and gives every value a third
     * argument of 0f. A single non-numeric time or value string throws out of the loop, so the
     * catch drops the whole entry and nothing is posted for it.
     */
    public static void postHistory(HistoryData healthData) {
        if (healthData == null) {
            return;
        }
        try {
            HealthParams healthParams = new HealthParams();
            healthParams.setMeasuretype(healthData.getType());
            healthParams.setUnit(healthData.getType());
            healthParams.setMac(WearKitAPI.getWatchApi().getWearDevice() == null ? "" : WearKitAPI.getWatchApi().getWearDevice().getAddress());
            List<HealthValue> healthValueList = new ArrayList<>();
            List<ValueItem> list = healthData.getDatas();
            if (list == null) return;
            for (ValueItem valueItem : list) {
                if (valueItem == null) continue;
                long time = Long.parseLong(valueItem.getTime());
                float values = Float.parseFloat(valueItem.getValue());
                healthValueList.add(new HealthValue(time, values, 0f));
            }
            healthParams.setList(healthValueList);
            NineSDK.health().postHealth(healthParams, null);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传运动数据
     */
    public static void postSportRecord(SportData data, WearDevice wearDevice) {
        // Takes the watch name from the device passed in rather than from the connected one.
        // Unlike postSportDatas, there is no empty check after the loop, so a record list with no
        // non-null entries still leads to a post call carrying an empty list. Any exception while
        // building or sending is caught and printed.
        if (data == null) return;
        try {
            String watchName = wearDevice == null ? "" : wearDevice.getName();
            SportParams sportParams = new SportParams();
            List<RecordValue> list = new ArrayList<>();
            List<SportValue> sportValues = data.getRecs();
            if (sportValues == null) return;
            for (SportValue item : sportValues) {
                if (item == null) continue;
                RecordValue recordValue = formatRecordValues(item);
                recordValue.setWatchname(watchName);
                list.add(recordValue);
            }
            sportParams.setList(list);
            LogUtil.logI("HistoryPostUtil postSportRecord", new Gson().toJson(sportParams));
            NineSDK.health().postSport(sportParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single-method listener told that a history batch upload has ended, either because every type
     * was marked or because the input was empty.
     */
    public interface TmpNotifyCallback {
        void onPostFinish();
    }
}
