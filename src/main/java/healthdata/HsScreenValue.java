/*
 * Mutable holder for screen settings (brightness, duration and a raising flag), all printed by
 * toString for logging.
 */
package healthdata;

import java.io.Serializable;

public final class HsScreenValue implements Serializable {

    public int brightness;
    public int duration;
    public boolean raising;

    @Override
    public final String toString() {
        return "HsScreenValue{" +
                "brightness=" + brightness +
                ", duration=" + duration +
                ", raising=" + raising +
                '}';
    }
}
