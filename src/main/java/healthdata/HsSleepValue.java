/*
 * Final Serializable class with no fields, so instances carry no data.
 */
package healthdata;

import java.io.Serializable;

public final class HsSleepValue implements Serializable {
}
