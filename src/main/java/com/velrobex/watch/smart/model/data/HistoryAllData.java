/*
 * Bundles the results of one history sync (per-type data, sleep items and workouts) plus two
 * counters, and passes them across components as a Parcelable. HistoryData and SportData go
 * through their own CREATORs as typed lists, while SleepItem goes through Java serialization. Both
 * parcel methods must keep the same order: history, sleep, sport, total, progress.
 */
package com.velrobex.watch.smart.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralelio.net.model.health.SleepItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次完整的历史同步结果: the data of every type, sleep and workouts; total and progress count
 * the types asked for and the types done.
 */
public class HistoryAllData implements Parcelable {

    private List<HistoryData> historyDatas;
    private List<SleepItem> sleepItems;
    private List<SportData> sportData;
    private int total;
    private int progress;

    public HistoryAllData() {
    }

    protected HistoryAllData(Parcel in) {
        // A null list written by writeTypedList reads back as null, not as an empty list.
        historyDatas = in.createTypedArrayList(HistoryData.CREATOR);
        // readSerializable hands back the ArrayList written in writeToParcel, hence the cast; a
        // null written there reads back as null.
        sleepItems = (ArrayList<SleepItem>) in.readSerializable();
        sportData = in.createTypedArrayList(SportData.CREATOR);
        total = in.readInt();
        progress = in.readInt();
    }

    public static final Creator<HistoryAllData> CREATOR = new Creator<HistoryAllData>() {
        @Override
        public HistoryAllData createFromParcel(Parcel in) {
            return new HistoryAllData(in);
        }

        @Override
        public HistoryAllData[] newArray(int size) {
            return new HistoryAllData[size];
        }
    };

    public List<HistoryData> getHistoryDatas() {
        return historyDatas;
    }

    public void setHistoryDatas(List<HistoryData> historyDatas) {
        this.historyDatas = historyDatas;
    }

    public List<SleepItem> getSleepItems() {
        return sleepItems;
    }

    public void setSleepItems(List<SleepItem> sleepItems) {
        this.sleepItems = sleepItems;
    }

    public List<SportData> getSportData() {
        return sportData;
    }

    public void setSportData(List<SportData> sportData) {
        this.sportData = sportData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(historyDatas);
        // Copied into an ArrayList because List itself is not Serializable; this also needs
        // SleepItem to be Serializable, or the write fails at runtime.
        dest.writeSerializable(sleepItems == null ? null : new ArrayList<>(sleepItems));
        dest.writeTypedList(sportData);
        dest.writeInt(total);
        dest.writeInt(progress);
    }
}
