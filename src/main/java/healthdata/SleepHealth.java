package healthdata;

import java.io.Serializable;

public final class SleepHealth implements Serializable {
}
