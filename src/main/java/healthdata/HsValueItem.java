/*
 * Holds one reading as three strings (date, value and time) with no parsing or format checks.
 * toString quotes each of them.
 */
package healthdata;

import java.io.Serializable;

public final class HsValueItem implements Serializable {

    public String date;
    public String value;
    public String time;

    @Override
    public final String toString() {
        return "HsValueItem{" +
                "date='" + date + '\'' +
                ", value='" + value + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
