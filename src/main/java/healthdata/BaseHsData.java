/*
 * Empty abstract Serializable base; subclasses inherit only serializability.
 */
package healthdata;

import java.io.Serializable;

public abstract class BaseHsData implements Serializable {
}
