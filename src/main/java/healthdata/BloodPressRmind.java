/*
 * Serializable record of public fields with no logic; callers read and write the fields directly.
 */
package healthdata;

import java.io.Serializable;

public final class BloodPressRmind implements Serializable {
    public boolean enable;
    public int hour;
    public int minute;
    public int systolic;
    public int diastolic;
    public int dbp_start;
}
