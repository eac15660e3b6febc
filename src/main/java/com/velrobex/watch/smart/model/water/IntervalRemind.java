/*
 * Holds a drink-reminder window and its interval, and moves it as a Parcelable. It has getters but
 * no setters, so outside this class its values come only from a Parcel or stay at the defaults:
 * off, times 0 and interval 0. The Parcel constructor reads isCheck, startTime, endTime and
 * interval in the same order writeToParcel writes them.
 */
package com.velrobex.watch.smart.model.water;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 间隔喝水提醒: from startTime to endTime (only their time of day counts), every interval minutes.
 */
public class IntervalRemind implements Parcelable {

    private boolean isCheck;
    private long startTime;
    private long endTime;
    /**
     * Minutes between reminders; a value of 0 is not rejected here.
     */
    private int interval;

    public IntervalRemind() {
    }

    protected IntervalRemind(Parcel in) {
        isCheck = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
        interval = in.readInt();
    }

    public static final Creator<IntervalRemind> CREATOR = new Creator<IntervalRemind>() {
        @Override
        public IntervalRemind createFromParcel(Parcel in) {
            return new IntervalRemind(in);
        }

        @Override
        public IntervalRemind[] newArray(int size) {
            return new IntervalRemind[size];
        }
    };

    public boolean isCheck() {
        return isCheck;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(interval);
    }
}
