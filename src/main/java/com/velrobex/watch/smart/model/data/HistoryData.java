/*
 * Holds the values of one data type for one day, with the type code, a day number and a date as a
 * long, and moves them as a Parcelable. The values form a typed list built through
 * ValueItem.CREATOR, so ValueItem's own parcel layout is part of this one. The read order type,
 * day, date, datas must match writeToParcel.
 */
package com.velrobex.watch.smart.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一天一种数据 (steps, heart, blood...) as the watch sent it; type is a WearCode data type.
 */
public class HistoryData implements Parcelable {

    private int type;
    private int day;
    private long date;
    private List<ValueItem> datas;

    public HistoryData() {
    }

    protected HistoryData(Parcel in) {
        type = in.readInt();
        day = in.readInt();
        date = in.readLong();
        // A null datas written by writeTypedList comes back null, not empty.
        datas = in.createTypedArrayList(ValueItem.CREATOR);
    }

    public static final Creator<HistoryData> CREATOR = new Creator<HistoryData>() {
        @Override
        public HistoryData createFromParcel(Parcel in) {
            return new HistoryData(in);
        }

        @Override
        public HistoryData[] newArray(int size) {
            return new HistoryData[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<ValueItem> getDatas() {
        return datas;
    }

    public void setDatas(List<ValueItem> datas) {
        this.datas = datas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(day);
        dest.writeLong(date);
        dest.writeTypedList(datas);
    }
}
