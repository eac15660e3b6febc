/*
 * Parcelable reminder setting with a boolean flag, a long timeMilis and hour and minute fields.
 * The flag travels as a single byte, and the other fields are written and read in a fixed order.
 * hour and minute start at -1 rather than 0 on new instances.
 */
package com.velrobex.watch.smart.model.water;

import android.os.Parcel;
import android.os.Parcelable;

public class DaiyRemind  implements Parcelable {

    private boolean isCheck;
    private long timeMilis;
    /**
     * The -1 defaults apply only to new instances; the Parcel constructor overwrites both with
     * whatever values were parcelled, including -1 if unset.
     */
    private int hour = -1;
    private int minute = -1;

    public DaiyRemind() {
    }

    protected DaiyRemind(Parcel in) {
        // Any nonzero byte reads back as true, matching writeToParcel, which writes 1 for true and
        // 0 for false.
        isCheck = in.readByte() != 0;
        timeMilis = in.readLong();
        hour = in.readInt();
        minute = in.readInt();
    }

    public static final Creator<DaiyRemind> CREATOR = new Creator<DaiyRemind>() {
        @Override
        public DaiyRemind createFromParcel(Parcel in) {
            return new DaiyRemind(in);
        }

        @Override
        public DaiyRemind[] newArray(int size) {
            return new DaiyRemind[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeLong(timeMilis);
        dest.writeInt(hour);
        dest.writeInt(minute);
    }
}
