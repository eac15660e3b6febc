/*
 * A serializable int pair, min and max, with no check that min is not above max.
 */
package com.bralelio.net.model.heart;

import java.io.Serializable;

public class HeartHourItem implements Serializable {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
