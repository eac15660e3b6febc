/*
 * Serializable holder pairing a sport type with a list of step counts.
 */
package healthdata;

import java.io.Serializable;
import java.util.List;

public final class StepGoal implements Serializable {
    public int sportType;
    public List<Integer> stepList;
}
