/*
 * Empty abstract Serializable base; subclasses inherit only serializability.
 */
package healthdata;

import java.io.Serializable;

public abstract class BaseHsItem implements Serializable {
    public BaseHsItem() {
    }
}
