/*
 * Pairs an hour label, stored as a String, with a float value. The label is not parsed or checked,
 * so any text, or null, is kept.
 */
package com.bralelio.net.model.step.item;

import java.io.Serializable;

public class HourItem implements Serializable {
    private String hour;
    private float value;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
