package healthdata;

import java.io.Serializable;

/**
 * Empty abstract Serializable base; subclasses inherit only serializability.
 */
public abstract class BaseHsValue implements Serializable {

    public BaseHsValue() {
    }

}
