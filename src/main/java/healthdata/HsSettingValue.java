/*
 * Serializable holder of three public ints, with no methods or checks.
 */
package healthdata;

import java.io.Serializable;

public final class HsSettingValue implements Serializable {
    public int first;
    public int second;
    public int third;
}
