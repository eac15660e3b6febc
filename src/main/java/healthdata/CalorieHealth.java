/*
 * Serializable record of four public int fields, with no methods.
 */
package healthdata;

import java.io.Serializable;

public final class CalorieHealth implements Serializable {
    public int calorie;
    public int saturated_fat;
    public int unsaturatedFat;
    public int cholesterol;
}
