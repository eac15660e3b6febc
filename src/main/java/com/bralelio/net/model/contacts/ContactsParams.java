/*
 * A serializable contact bean. The contact service both sends and receives it, both on upload and
 * in the lists returned by get and add.
 */
package com.bralelio.net.model.contacts;

import java.io.Serializable;

public class ContactsParams implements Serializable {
    /**
     * id is a long and defaults to 0 when no value is set.
     */
    private long id;
    private String pname;
    /**
     * The phone numbers are held as one String, not as a list.
     */
    private String phones;
    /**
     * An int index that defaults to 0.
     */
    private int picindex;
    /**
     * These two are stored as given; nothing here reads or checks them.
     */
    private String ams;
    private String sp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public int getPicindex() {
        return picindex;
    }

    public void setPicindex(int picindex) {
        this.picindex = picindex;
    }

    public String getAms() {
        return ams;
    }

    public void setAms(String ams) {
        this.ams = ams;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }
}
