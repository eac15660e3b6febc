/*
 * Plain holder of a time split into calendar fields (year to second, plus week) next to a raw time
 * value. toString lists hour, minute, second and a fixed location='null' entry that no field
 * backs.
 */
package healthdata;

public final class AppTime {
    public long time;
    public int week;
    public int year;
    public int month;
    public int day;
    public int second;
    public int minute;
    public int hour;

    @Override
    public final String toString() {
        return "AppTime{" +
                "time=" + time +
                ", week=" + week +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", location='null'" +
                '}';
    }
}
