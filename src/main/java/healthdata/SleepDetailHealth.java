package healthdata;

import java.io.Serializable;

public final class SleepDetailHealth implements Serializable {
}
