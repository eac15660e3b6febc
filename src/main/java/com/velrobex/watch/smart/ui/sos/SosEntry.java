/*
 * Serializable holder for one SOS contact, decoded from and encoded to the watch payload.
 */
package com.velrobex.watch.smart.ui.sos;

import java.io.Serializable;

public class SosEntry implements Serializable {
    public int gender;
    public String name;
    public String phone;

    public SosEntry() {
    }

    public SosEntry(int gender, String name, String phone) {
        this.gender = gender;
        this.name = name;
        this.phone = phone;
    }
}
