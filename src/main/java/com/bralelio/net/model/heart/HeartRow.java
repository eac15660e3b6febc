/*
 * A serializable wrapper around a list of HeartHourItem min and max pairs.
 */
package com.bralelio.net.model.heart;

import java.io.Serializable;
import java.util.List;

public class HeartRow implements Serializable {
    /**
     * Nothing here fixes how many items the list holds.
     */
    private List<HeartHourItem> hourItems;

    public List<HeartHourItem> getHourItems() {
        return hourItems;
    }

    public void setHourItems(List<HeartHourItem> hourItems) {
        this.hourItems = hourItems;
    }
}
