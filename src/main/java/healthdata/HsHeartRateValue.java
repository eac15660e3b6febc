/*
 * Mutable holder for heart-rate settings: a duration, a reminder on/off flag, and the range and
 * rangeValue ints, whose units the code does not fix. toString prints all four.
 */
package healthdata;

import java.io.Serializable;

public final class HsHeartRateValue implements Serializable {
    public int duration;
    public boolean remindOpen;
    public int range;
    public int rangeValue;

    @Override
    public final String toString() {
        return "HsHeartRateValue{" +
                "duration=" + duration +
                ", remindOpen=" + remindOpen +
                ", range=" + range +
                ", rangeValue=" + rangeValue +
                '}';
    }
}
