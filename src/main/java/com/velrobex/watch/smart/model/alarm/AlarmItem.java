/*
 * Holds one alarm's time, switch, repeat mask and label, and moves it between components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: hour, minute, open, week, lable. Changing one side without the other garbles every field
 * after the change.
 */
package com.velrobex.watch.smart.model.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One watch alarm, as it goes to and comes from the watch inside AlarmBody's JSON: time of day,
 * on/off, repeat days (bit 0 Monday .. bit 6 Sunday, 0 once) and a label.
 */
public class AlarmItem implements Parcelable {
    private int hour;
    private int minute;
    private boolean open;
    /**
     * A bit mask; with the layout above, Monday plus Friday is 1 + 16 = 17 and every day is 127.
     */
    private int week;
    private String lable;

    public AlarmItem() {
    }

    protected AlarmItem(Parcel in) {
        hour = in.readInt();
        minute = in.readInt();
        // A boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        open = in.readByte() != 0;
        week = in.readInt();
        // A null label round-trips as null.
        lable = in.readString();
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

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public static final Creator<AlarmItem> CREATOR = new Creator<AlarmItem>() {
        @Override
        public AlarmItem createFromParcel(Parcel in) {
            return new AlarmItem(in);
        }

        @Override
        public AlarmItem[] newArray(int size) {
            return new AlarmItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are inside, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeByte((byte) (open ? 1 : 0));
        dest.writeInt(week);
        dest.writeString(lable);
    }
}
