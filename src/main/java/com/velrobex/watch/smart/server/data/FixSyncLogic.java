/*
 * Cleans history values read from the watch and uploads a finished sync to the server in a fixed
 * order. The two filer overloads drop readings that carry no data. postBigTypeData then chains the
 * sleep upload, the sport upload and HistoryPostUtil.postHistoryDatas, each step starting from the
 * previous one's callback whether it succeeded or failed, so one failed upload never blocks the
 * later ones.
 */
package com.velrobex.watch.smart.server.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.LogUtil;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.model.data.HistoryData;
import com.velrobex.watch.smart.model.data.SportData;
import com.velrobex.watch.smart.model.data.SportValue;
import com.velrobex.watch.smart.model.data.ValueItem;
import com.velrobex.watch.smart.net.HistoryPostUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.sport.RecordValue;
import com.bralelio.net.model.sport.SportParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.List;

public class FixSyncLogic {

    /**
     * Keeps items whose value is non-empty, not exactly "0" and not starting with "-": values "",
     * "0", "-3", "00", "12" leave "00" and "12". The same object is changed and returned, and a
     * null value list becomes an empty one.
     */
    public static HistoryData filer(HistoryData data) {
        List<ValueItem> filerDatas = new ArrayList<>();
        List<ValueItem> datas = data.getDatas();
        if (datas != null && datas.size() > 0) {
            for (ValueItem data_ : datas) {
                if (data_ == null) continue;
                if (TextUtils.isEmpty(data_.getValue())) continue;
                if ("0".equals(data_.getValue())) continue;
                if (data_.getValue().startsWith("-")) continue;
                filerDatas.add(data_);
            }
        }
        data.setDatas(filerDatas);
        return data;
    }

    /**
     * Returns a new list, never null, holding only items whose inner list has at least two
     * entries; a null input gives an empty list.
     */
    public static List<SleepItem> filer(List<SleepItem> datas) {
        List<SleepItem> mDatas = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (SleepItem data_ : datas) {
                if (data_ == null) continue;
                if (data_.getList() == null) continue;
                if (data_.getList().size() <= 1) continue;
                mDatas.add(data_);
            }
        }

        return mDatas;
    }

    public static void postBigTypeData(HistoryAllData allData) {
        List<SleepItem> sleepItems = allData.getSleepItems();
        List<SportData> sportData = allData.getSportData();
        List<HistoryData> historyDatas = allData.getHistoryDatas();

        // Nested runnables fix the order: sleep, then sport, then the rest. postHistoryDatas is
        // always called, even with a null list.
        postSleepCode(sleepItems, () -> {
            postSportCode(sportData, () -> {
                HistoryPostUtil.postHistoryDatas(historyDatas);
            });
        });
    }

    private static void postSleepCode(List<SleepItem> sleepItems, Runnable runnable) {
        // Nothing to send still runs the next step, so the chain never stalls on empty data.
        if (sleepItems == null || sleepItems.size() == 0) {
            if (runnable != null)
                runnable.run();
            return;
        }
        NineSDK.health().postSleepDatas(sleepItems, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (runnable != null)
                    runnable.run();
            }

            @Override
            public void onFailed(int code, Throwable error) {
                // A failed upload also runs the next step, so later uploads still happen.
                if (runnable != null)
                    runnable.run();
            }
        });
    }

    private static void postSportCode(List<SportData> sportDatas, Runnable runnable) {
        if (sportDatas == null || sportDatas.size() == 0) {
            if (runnable != null)
                runnable.run();
            return;
        }

        WearDevice wearDevice = WearKitAPI.getWatchApi().getWearDevice();
        // Each record is tagged with the device name, or with an empty string when no device is
        // connected.
        String watchName = (wearDevice == null ? "" : wearDevice.getName());
        SportParams sportParams = new SportParams();
        List<RecordValue> recordValues = new ArrayList<>();
        // Flattens every SportData's recs into one list, skipping null days, null or empty recs
        // and null entries.
        for (int i = 0; i < sportDatas.size(); i++) {
            SportData sportData = sportDatas.get(i);
            List<SportValue> sportValues = sportData == null ? null : sportData.getRecs();
            if (sportData == null || sportValues == null || sportValues.size() == 0) continue;

            for (int z = 0; z < sportValues.size(); z++) {
                SportValue sportValue = sportValues.get(z);
                if (sportValue == null) continue;
                RecordValue recordValue = HistoryPostUtil.formatRecordValues(sportValue);
                recordValue.setWatchname(watchName);
                recordValues.add(recordValue);
            }
        }
        sportParams.setList(recordValues);

        // Checked after flattening because days can exist with no records; the upload is then
        // skipped but the chain goes on.
        if (recordValues.size() == 0) {
            if (runnable != null)
                runnable.run();
            return;
        }

        LogUtil.logI("HistoryPostUtil postSportDatas", new Gson().toJson(sportParams));
        NineSDK.health().postSport(sportParams, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (runnable != null)
                    runnable.run();
            }

            @Override
            public void onFailed(int code, Throwable error) {
                if (runnable != null)
                    runnable.run();
            }
        });
    }
}
