/*
 * Parcelable wrapper around a list of AlarmItem objects.
 */
package com.velrobex.watch.smart.model.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AlarmBody implements Parcelable {


    private List<AlarmItem> alarms;


    protected AlarmBody(Parcel in) {
        // A list written as null comes back as null rather than as an empty list, so callers of
        // getAlarms must handle null.
        alarms = in.createTypedArrayList(AlarmItem.CREATOR);
    }

    public static final Creator<AlarmBody> CREATOR = new Creator<AlarmBody>() {
        @Override
        public AlarmBody createFromParcel(Parcel in) {
            return new AlarmBody(in);
        }

        @Override
        public AlarmBody[] newArray(int size) {
            return new AlarmBody[size];
        }
    };

    public AlarmBody() {

    }

    public List<AlarmItem> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AlarmItem> alarms) {
        this.alarms = alarms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(alarms);
    }
}
