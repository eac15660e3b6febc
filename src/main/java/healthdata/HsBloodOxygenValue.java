package healthdata;

import java.io.Serializable;

/**
 * No fields and no toString override, so logging shows the default Object form.
 */
public final class HsBloodOxygenValue implements Serializable {
}
