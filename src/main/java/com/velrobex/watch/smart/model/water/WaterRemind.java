/*
 * Parcelable water-reminder setting made of an on/off flag, a nested DaiyRemind, a nested
 * IntervalRemind and an int target. writeToParcel writes the flag as a byte, then each nested
 * reminder via writeParcelable, then the target. The Parcel constructor reads them back in that
 * same order, and each nested object is rebuilt by its own class's CREATOR.
 */
package com.velrobex.watch.smart.model.water;

import android.os.Parcel;
import android.os.Parcelable;

public class WaterRemind implements Parcelable {

    private boolean isOpen;
    private DaiyRemind daiyRemind;
    private IntervalRemind intervalRemind;
    private int waterTarget;

    public WaterRemind() {
    }

    /**
     * Stores the given references as they are, without copying; either nested reminder may be
     * null.
     */
    public WaterRemind(boolean isOpen, DaiyRemind daiyRemind, IntervalRemind intervalRemind, int waterTarget) {
        this.isOpen = isOpen;
        this.daiyRemind = daiyRemind;
        this.intervalRemind = intervalRemind;
        this.waterTarget = waterTarget;
    }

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

    protected WaterRemind(Parcel in) {
        isOpen = in.readByte() != 0;
        // Passing the nested class's class loader lets readParcelable resolve the CREATOR from the
        // class name stored in the parcel. A reminder written as null reads back as null.
        daiyRemind = in.readParcelable(DaiyRemind.class.getClassLoader());
        intervalRemind = in.readParcelable(IntervalRemind.class.getClassLoader());
        waterTarget = in.readInt();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isOpen ? 1 : 0));
        // writeParcelable writes the object's class name before its own fields. That class name is
        // what the constructor's readParcelable calls rely on.
        dest.writeParcelable(daiyRemind, flags);
        dest.writeParcelable(intervalRemind, flags);
        // The target is written last, so it must also be read last, after both nested reminders.
        dest.writeInt(waterTarget);
    }
}
