/*
 * Holds the phone's water-reminder settings and carries them between Android components as a
 * Parcel. The parcel constructor and writeToParcel must handle the same fields in the same order.
 * That order is the open flag, then a presence byte for each nested reminder followed by its
 * fields only when it is present, and last the target. A null nested reminder comes back null, and
 * a present one comes back as a new object holding the same values.
 */
package com.velrobex.watchapp.healthuikit.water.remind;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 喝水提醒 (phone side): on/off, a daily reminder at a time, a reminder at intervals between two
 * times, and the daily target in ml. The field names are those of the watch's WaterRemind, which
 * WatchService fills from this one through Gson.
 */
public class WaterRemind implements Parcelable {
    private boolean isOpen;
    private DaiyRemind daiyRemind;
    private IntervalRemind intervalRemind;
    private int waterTarget;

    public WaterRemind() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added on one side must be added on
     * the other at the same position, or every later read is shifted.
     */
    protected WaterRemind(Parcel in) {
        isOpen = in.readByte() != 0;
        // A zero presence byte leaves daiyRemind null. Otherwise a new DaiyRemind is filled field
        // by field; its private fields are reachable here because the nested class sits inside
        // this class.
        if (in.readByte() != 0) {
            daiyRemind = new DaiyRemind();
            daiyRemind.isCheck = in.readByte() != 0;
            daiyRemind.timeMilis = in.readLong();
            daiyRemind.hour = in.readInt();
            daiyRemind.minute = in.readInt();
        }
        if (in.readByte() != 0) {
            intervalRemind = new IntervalRemind();
            intervalRemind.isCheck = in.readByte() != 0;
            intervalRemind.startTime = in.readLong();
            intervalRemind.endTime = in.readLong();
            intervalRemind.interval = in.readInt();
        }
        // The target is read last, after both optional blocks, to match its place in
        // writeToParcel.
        waterTarget = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isOpen ? 1 : 0));
        // A presence marker: 1 when the daily reminder's fields follow, 0 when it is null and none
        // of its fields are written.
        dest.writeByte((byte) (daiyRemind != null ? 1 : 0));
        if (daiyRemind != null) {
            dest.writeByte((byte) (daiyRemind.isCheck ? 1 : 0));
            dest.writeLong(daiyRemind.timeMilis);
            dest.writeInt(daiyRemind.hour);
            dest.writeInt(daiyRemind.minute);
        }
        // The same marker scheme for the interval reminder: its three values follow only after a
        // 1.
        dest.writeByte((byte) (intervalRemind != null ? 1 : 0));
        if (intervalRemind != null) {
            dest.writeByte((byte) (intervalRemind.isCheck ? 1 : 0));
            dest.writeLong(intervalRemind.startTime);
            dest.writeLong(intervalRemind.endTime);
            dest.writeInt(intervalRemind.interval);
        }
        dest.writeInt(waterTarget);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * The platform uses this to rebuild a WaterRemind from a Parcel through the protected
     * constructor, and to size arrays of them.
     */
    public static final Creator<WaterRemind> CREATOR = new Creator<WaterRemind>() {
        @Override
        public WaterRemind createFromParcel(Parcel in) {
            return new WaterRemind(in);
        }

        @Override
        public WaterRemind[] newArray(int size) {
            return new WaterRemind[size];
        }
    };

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public DaiyRemind getDaiyRemind() {
        return daiyRemind;
    }

    public void setDaiyRemind(DaiyRemind daiyRemind) {
        this.daiyRemind = daiyRemind;
    }

    public IntervalRemind getIntervalRemind() {
        return intervalRemind;
    }

    public void setIntervalRemind(IntervalRemind intervalRemind) {
        this.intervalRemind = intervalRemind;
    }

    public int getWaterTarget() {
        return waterTarget;
    }

    public void setWaterTarget(int waterTarget) {
        this.waterTarget = waterTarget;
    }

    /** 每日提醒: hour and minute, -1 when unset. */
    public static class DaiyRemind {
        private boolean isCheck;
        /**
         * Parceled alongside hour and minute; nothing here keeps it in step with them.
         */
        private long timeMilis;
        private int hour = -1;
        private int minute = -1;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public long getTimeMilis() {
            return timeMilis;
        }

        public void setTimeMilis(long timeMilis) {
            this.timeMilis = timeMilis;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }
    }

    /** 间隔提醒: from startTime to endTime (ms, only the time of day counts) every interval minutes. */
    public static class IntervalRemind {
        private boolean isCheck;
        /**
         * Both times default to -1, while the interval defaults to 0.
         */
        private long startTime = -1;
        private long endTime = -1;
        private int interval;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }
}
