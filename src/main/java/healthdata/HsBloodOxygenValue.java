package healthdata;

import java.io.Serializable;

/**
 * A blood-oxygen reading of a sleep detail: time in seconds and value. No toString override, so
 * logging shows the default Object form.
 */
public final class HsBloodOxygenValue implements Serializable {
    public long time;
    public int value;
}
