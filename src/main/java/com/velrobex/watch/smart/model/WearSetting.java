/*
 * Parcelable settings holding a notification switch and a water reminder.
 */
package com.velrobex.watch.smart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrobex.watch.smart.model.water.WaterRemind;

public class WearSetting implements Parcelable {

    private boolean openNotice;

    public boolean isOpenNotice() {
        return openNotice;
    }

    public void setOpenNotice(boolean openNotice) {
        this.openNotice = openNotice;
    }

    public WaterRemind getWaterRemind() {
        return waterRemind;
    }

    public void setWaterRemind(WaterRemind waterRemind) {
        this.waterRemind = waterRemind;
    }

    private WaterRemind waterRemind;

    public WearSetting() {
    }


    protected WearSetting(Parcel in) {
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        // Fields must be read in the order writeToParcel writes them; a null waterRemind is
        // written as a null marker and read back as null.
        openNotice = in.readByte() != 0;
        waterRemind = in.readParcelable(WaterRemind.class.getClassLoader());
    }

    public static final Creator<WearSetting> CREATOR = new Creator<WearSetting>() {
        @Override
        public WearSetting createFromParcel(Parcel in) {
            return new WearSetting(in);
        }

        @Override
        public WearSetting[] newArray(int size) {
            return new WearSetting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (openNotice ? 1 : 0));
        dest.writeParcelable(waterRemind, flags);
    }
}
