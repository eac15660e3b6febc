/*
 * Serializable record of seven public ints with no methods; every field defaults to 0.
 */
package healthdata;

import java.io.Serializable;

public final class SleepHealth implements Serializable {
    public int sleepYMD;
    public int deep_sleep;
    public int awake;
    public int shallow_sleep;
    public int asleep;
    public int asleep_start_hour;
    public int asleep_start_minute;
}
