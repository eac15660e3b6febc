/*
 * Mutable holder for sound settings: volume, ringtone and media levels plus ring and vibration
 * switches. toString also prints quietMode=false and vibMode=0 as fixed text, because no fields
 * hold those values.
 */
package healthdata;

import java.io.Serializable;

public final class HsSoundValue implements Serializable {

    public int volume;
    public int ringtone;
    public int media;
    public boolean ringSwitch;

    public boolean vibrationSwitch; // 震动开关

    @Override
    public final String toString() {
        return "HsSoundValue{" +
                "volume=" + volume +
                ", ringtone=" + ringtone +
                ", media=" + media +
                ", ringSwitch=" + ringSwitch +
                ", vibrationSwitch=" + vibrationSwitch +
                ", quietMode=false" +
                ", vibMode=0" +
                '}';
    }
}
