/*
 * Serializable record of public fields, including start and end times as longs and a list of
 * HsBloodOxygenValue entries; it has no methods, so nothing validates the values.
 */
package healthdata;

import java.io.Serializable;
import java.util.List;

public final class SleepDetailHealth implements Serializable {
    public int deepSleepMinute;
    public int sleepType;
    public long startTime;
    public long endTime;
    public int sleepMin;
    public int awakeMin;
    public int lowValue;
    public int meanValue;
    public int heightValue;
    public int eliminationOfMinSpO2Value;
    public int bloodOxygenNum;
    public int temper_value_num;
    public int sleepParamNum;
    public int bloodMinute;
    public List<HsBloodOxygenValue> bloodValue;
}
