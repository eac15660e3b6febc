package healthdata;

import java.io.Serializable;

public final class StepGoal implements Serializable {
}
