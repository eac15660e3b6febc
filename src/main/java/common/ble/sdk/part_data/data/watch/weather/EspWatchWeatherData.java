/*
 * Describes one day of weather for the watch: time, day number, condition, min/max, humidity and
 * an umbrella flag. The flag has no setter and is only derived when the condition is set, so it
 * keeps its default false until setEspWatchWeatherEnum is called.
 */
package common.ble.sdk.part_data.data.watch.weather;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspWatchWeatherEnum;

public class EspWatchWeatherData extends EspWatchData {
    private long dateTime;
    private int dayNumber;
    private EspWatchWeatherEnum wristbandWeatherEnum;
    private int min;
    private int max;
    /**
     * 湿度
     */
    private int humidity;
    private boolean needUmbrella;

    public long getDateTime() {
        return dateTime;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public EspWatchWeatherEnum getEspWatchWeatherEnum() {
        return wristbandWeatherEnum;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public boolean isNeedUmbrella() {
        return needUmbrella;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public void setEspWatchWeatherEnum(EspWatchWeatherEnum wristbandWeatherEnum) {
        this.wristbandWeatherEnum = wristbandWeatherEnum;
        // The flag is true only for Rain. Any other condition, null included, sets it to false, so
        // it always follows the last condition set.
        this.needUmbrella = wristbandWeatherEnum == EspWatchWeatherEnum.Rain;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    @Override
    public String toString() {
        // Compact form that omits dayNumber, e.g. " { t=<dateTime>, Rain, min=3, max=9, hum=80,
        // Umb=true} ".
        return " { t=" + dateTime +
                ", " + wristbandWeatherEnum + ", min=" + min + ", max=" + max + ", hum=" + humidity + ", Umb=" + needUmbrella + "} ";
    }
}
