/*
 * Serializable type with no fields or methods, so instances carry no data.
 */
package healthdata;

import java.io.Serializable;

public final class ReceiverLogInfo implements Serializable {
}
