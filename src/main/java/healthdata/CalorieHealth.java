package healthdata;

import java.io.Serializable;

public final class CalorieHealth implements Serializable {
}
