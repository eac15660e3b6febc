package com.velrobex.watch.smart.model.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One watch alarm. No caller in the tree reads or sets its fields; it crosses the service only
 * inside AlarmBody.
 */
public class AlarmItem implements Parcelable {

    public AlarmItem() {
    }

    protected AlarmItem(Parcel in) {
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
