package healthdata;

import java.io.Serializable;

public final class HsSettingValue implements Serializable {
}
