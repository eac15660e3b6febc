/*
 * Parcelable value holder with one long st followed by six int fields. No field is computed or
 * checked; the class only stores the values and copies them in and out of a Parcel.
 */
package com.velrobex.watch.smart.model.train;

import android.os.Parcel;
import android.os.Parcelable;

public class WatchTrainValue implements Parcelable {

    private long st;
    private int hr;
    private int ca;
    private int di;
    private int stp;
    private int ti;
    private int pc;

    /**
     * The no-arg constructor leaves every field at 0.
     */
    public WatchTrainValue() {
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getCa() {
        return ca;
    }

    public void setCa(int ca) {
        this.ca = ca;
    }

    public int getDi() {
        return di;
    }

    public void setDi(int di) {
        this.di = di;
    }

    public int getStp() {
        return stp;
    }

    public void setStp(int stp) {
        this.stp = stp;
    }

    public int getTi() {
        return ti;
    }

    public void setTi(int ti) {
        this.ti = ti;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }


    /**
     * st must be read with readLong because it is written with writeLong; reading it as an int
     * would misalign all six ints after it. The read order must match the write order below
     * exactly.
     */
    protected WatchTrainValue(Parcel in) {
        st = in.readLong();
        hr = in.readInt();
        ca = in.readInt();
        di = in.readInt();
        stp = in.readInt();
        ti = in.readInt();
        pc = in.readInt();
    }

    public static final Creator<WatchTrainValue> CREATOR = new Creator<WatchTrainValue>() {
        @Override
        public WatchTrainValue createFromParcel(Parcel in) {
            return new WatchTrainValue(in);
        }

        @Override
        public WatchTrainValue[] newArray(int size) {
            return new WatchTrainValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The payload is the 8-byte long followed by six 4-byte ints, giving 8 + 6 × 4 = 32 bytes.
        dest.writeLong(st);
        dest.writeInt(hr);
        dest.writeInt(ca);
        dest.writeInt(di);
        dest.writeInt(stp);
        dest.writeInt(ti);
        dest.writeInt(pc);
    }
}
