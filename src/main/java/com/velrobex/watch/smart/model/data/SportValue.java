/*
 * Record of many int and long values with plain getters and setters, carried either as a
 * Parcelable or through Java serialization. The parcel carries only the first sixteen fields, src
 * through alt, so the other thirteen read back as 0 after a parcel round trip. Java serialization
 * writes every field, so it keeps them all. No serialVersionUID is declared, so Java computes one
 * from the class shape, and adding or removing members makes older serialized data unreadable.
 */
package com.velrobex.watch.smart.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SportValue implements Parcelable, Serializable {

    private int src;
    private int bt;

    public int getTy() {
        return ty;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }

    private int ty;

    /**
     * st, sp and pg are long and use readLong and writeLong, while the rest use int calls;
     * changing a field's type means changing both parcel methods.
     */
    private long st;
    private long sp;
    private int tgt;

    private int tg;

    private long pg;

    private int du;

    private int ca;

    private int di;

    private int hr;

    private int stp;

    private int ti;

    private int cir;

    private int alt;

    /**
     * Fields from here down are not written to the parcel.
     */
    private int apc;
    private int fpc;
    private int std;

    private int cdc;
    private int swt;
    private int spc;

    private int rsd;

    private int ts;

    private int asf;

    private int tsl;

    private int as;
    private int hsf;
    private int bs;


    public SportValue() {
    }

    // only the basic values are written to a parcel
    protected SportValue(Parcel in) {
        // Must match writeToParcel field by field and type by type. Reading a long where an int
        // was written, or reading fields out of order, shifts every later value.
        src = in.readInt();
        bt = in.readInt();
        ty = in.readInt();

        st = in.readLong();
        sp = in.readLong();
        tgt = in.readInt();
        tg = in.readInt();
        pg = in.readLong();
        du = in.readInt();
        ca = in.readInt();
        di = in.readInt();
        hr = in.readInt();
        stp = in.readInt();
        ti = in.readInt();
        cir = in.readInt();
        alt = in.readInt();
    }

    public static final Creator<SportValue> CREATOR = new Creator<SportValue>() {
        @Override
        public SportValue createFromParcel(Parcel in) {
            return new SportValue(in);
        }

        @Override
        public SportValue[] newArray(int size) {
            return new SportValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here needs a matching read at the same position in the Parcel constructor.
        dest.writeInt(src);
        dest.writeInt(bt);
        dest.writeInt(ty);

        dest.writeLong(st);
        dest.writeLong(sp);
        dest.writeInt(tgt);
        dest.writeInt(tg);
        dest.writeLong(pg);
        dest.writeInt(du);
        dest.writeInt(ca);
        dest.writeInt(di);
        dest.writeInt(hr);
        dest.writeInt(stp);
        dest.writeInt(ti);
        dest.writeInt(cir);
        dest.writeInt(alt);
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getBt() {
        return bt;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getSp() {
        return sp;
    }

    public void setSp(long sp) {
        this.sp = sp;
    }

    public int getTgt() {
        return tgt;
    }

    public void setTgt(int tgt) {
        this.tgt = tgt;
    }

    public int getTg() {
        return tg;
    }

    public void setTg(int tg) {
        this.tg = tg;
    }

    public long getPg() {
        return pg;
    }

    public void setPg(long pg) {
        this.pg = pg;
    }

    public int getDu() {
        return du;
    }

    public void setDu(int du) {
        this.du = du;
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

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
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

    public int getCir() {
        return cir;
    }

    public void setCir(int cir) {
        this.cir = cir;
    }

    public int getAlt() {
        return alt;
    }

    public void setAlt(int alt) {
        this.alt = alt;
    }

    /**
     * Accessors from here to the end cover fields that writeToParcel skips, so values set through
     * them are lost when the object crosses a parcel but kept through Java serialization.
     */
    public int getApc() {
        return apc;
    }

    public void setApc(int apc) {
        this.apc = apc;
    }

    public int getFpc() {
        return fpc;
    }

    public void setFpc(int fpc) {
        this.fpc = fpc;
    }

    public int getSpc() {
        return spc;
    }

    public void setSpc(int spc) {
        this.spc = spc;
    }

    public int getStd() {
        return std;
    }

    public void setStd(int std) {
        this.std = std;
    }

    public int getCdc() {
        return cdc;
    }

    public void setCdc(int cdc) {
        this.cdc = cdc;
    }

    public int getSwt() {
        return swt;
    }

    public void setSwt(int swt) {
        this.swt = swt;
    }

    public int getRsd() {
        return rsd;
    }

    public void setRsd(int rsd) {
        this.rsd = rsd;
    }

    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public int getAsf() {
        return asf;
    }

    public void setAsf(int asf) {
        this.asf = asf;
    }

    public int getTsl() {
        return tsl;
    }

    public void setTsl(int tsl) {
        this.tsl = tsl;
    }

    public int getAs() {
        return as;
    }

    public void setAs(int as) {
        this.as = as;
    }

    public int getHsf() {
        return hsf;
    }

    public void setHsf(int hsf) {
        this.hsf = hsf;
    }

    public int getBs() {
        return bs;
    }

    public void setBs(int bs) {
        this.bs = bs;
    }
}
