/*
 * Weather conditions with explicit codes from 0 to 6, read through getType; each code equals its
 * constant's ordinal.
 */
package common.ble.sdk.part_data.enums.watch;

public enum EspWatchWeatherEnum {
    Unknown(0),
    Clear(1),
    Cloudy(2),
    Rain(3),
    Snow(4),
    Smog(5),
    Thunder(6);

    private int type;

    EspWatchWeatherEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
