package common.ble.sdk.part_data.data.watch.timing;

/**
 * Holds one timestamped reading: time as a long and date as text, plus separate int values and a
 * float value that are filled independently through their setters. Nothing is checked or derived,
 * so a field never set reads as 0 (or null for date). toString lists every field in declaration
 * order and quotes date, so an unset date prints as 'null'.
 */
public class EspWatchTimingPart {
    private long time;
    private String date;
    private int hrValue;
    private int boValue;
    private int bpHValue;
    private int bpLValue;
    private float tempValue;

    public int getBoValue() {
        return boValue;
    }

    public int getBpHValue() {
        return bpHValue;
    }

    public int getBpLValue() {
        return bpLValue;
    }

    public String getDate() {
        return date;
    }

    public int getHrValue() {
        return hrValue;
    }

    public float getTempValue() {
        return tempValue;
    }

    public long getTime() {
        return time;
    }

    public void setBoValue(int boValue) {
        this.boValue = boValue;
    }

    public void setBpHValue(int bpHValue) {
        this.bpHValue = bpHValue;
    }

    public void setBpLValue(int bpLValue) {
        this.bpLValue = bpLValue;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHrValue(int hrValue) {
        this.hrValue = hrValue;
    }

    public void setTempValue(float tempValue) {
        this.tempValue = tempValue;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EspWatchTimingPart{");
        sb.append("time=").append(time);
        sb.append(", date='").append(date).append('\'');
        sb.append(", hrValue=").append(hrValue);
        sb.append(", boValue=").append(boValue);
        sb.append(", bpHValue=").append(bpHValue);
        sb.append(", bpLValue=").append(bpLValue);
        sb.append(", tempValue=").append(tempValue);
        sb.append('}');
        return sb.toString();
    }
}
