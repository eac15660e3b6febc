package healthdata;

import java.io.Serializable;

public final class BloodPressRmind implements Serializable {
}
